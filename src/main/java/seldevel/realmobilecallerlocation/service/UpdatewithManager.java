/*
 * A started service that asks for GPS fixes with a minimum interval of 10000 ms and a minimum
 * distance of 10 m. Each fix overwrites the static latvalue and longvalue, which other code reads
 * directly, and is also sent as a local broadcast that only receivers in this app see. Updates
 * stop in onDestroy.
 */
package seldevel.realmobilecallerlocation.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Follows the GPS position. The last fix is kept in latvalue and longvalue and sent as the local
 * broadcast "GPSUpdates" with the double extras "lat" and "lan".
 */
public class UpdatewithManager extends Service implements LocationListener {
    /**
     * Static so any class can read the last fix without binding to the service; both stay 0.0
     * until the first fix arrives.
     */
    public static double latvalue, longvalue;
    private LocationManager locationManager;

    /** Started only once a location permission is held. */
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // No looper is passed, so callbacks come on the looper of the calling thread, here the
        // main thread that runs onCreate.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
    }

    @Override
    public void onDestroy() {
        // Without removeUpdates the location manager would keep calling this service after it is
        // destroyed.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        latvalue = location.getLatitude();
        longvalue = location.getLongitude();
        Intent intent = new Intent("GPSUpdates");
        intent.putExtra("lat", latvalue);
        intent.putExtra("lan", longvalue);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
