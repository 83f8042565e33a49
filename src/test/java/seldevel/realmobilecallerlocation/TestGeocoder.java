/*
 * Robolectric shadow that replaces Geocoder.getFromLocation with one address built from the static
 * sub-locality and locality, plus the coordinates. It also counts calls and records whether any
 * call ran on the main thread, so tests can check both.
 */
package seldevel.realmobilecallerlocation;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Test shadow for the Geocoder: every position is in the place the test names. */
@Implements(Geocoder.class)
public class TestGeocoder {
    public static String subLocality = "Koramangala";
    public static String locality = "Bengaluru";
    /**
     * Volatile because these are written on the geocoding thread and read on the test thread.
     */
    public static volatile int calls;
    public static volatile boolean onMainThread;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        calls++;
        // ORed in, so one main-thread call keeps the flag true until a test resets it.
        onMainThread |= Looper.myLooper() == Looper.getMainLooper();
        Address address = new Address(Locale.getDefault());
        address.setSubLocality(subLocality);
        address.setLocality(locality);
        address.setAddressLine(0, subLocality + ", " + locality + " (" + latitude + ", " + longitude + ")");
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        return addresses;
    }
}
