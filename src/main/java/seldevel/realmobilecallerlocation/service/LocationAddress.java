/*
 * Asks the platform Geocoder for at most one address at the position and joins that address's
 * lines with ", ", so lines A and B become "A, B". No result, or an IOException from the geocoder,
 * gives an empty string, never null.
 */
package seldevel.realmobilecallerlocation.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a position into the text of the first address the Geocoder finds for it.
 */
public class LocationAddress {

    /**
     * Returns the first address's lines joined by ", ", or an empty text when none is found.
     */
    public static String getAddressFromLocation(double latitude, double longitude, Context context) {
        StringBuilder text = new StringBuilder();
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // getMaxAddressLineIndex is the last valid index, hence <=; it is -1 when the
                // address has no lines, which leaves the text empty.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
