/*
 * Parses a JSON reply into a list of TlUtils rows. getSearchData reads the TAG_ARRAY array and
 * copies each element's fields into the static fields below, then into a new TlUtils. Those
 * statics therefore keep the values of the last element parsed, and every call overwrites them.
 * Every row gets the same searched number passed in by the caller, not a value from the JSON.
 */
package seldevel.realmobilecallerlocation.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import seldevel.realmobilecallerlocation.Constants.Tlstatics;

public class TlWrapperUtils {

    private static String status;
    private static String message;
    private static JSONArray detailsarray;
    private static String tl_name;
    private static String tl_network;
    private static double tl_lat = 0.0;
    private static double tl_lon = 0.0;
    private static String tl_address;
    private static String tl_update_time;




    public static ArrayList<TlUtils> getSearchData(String response,String search_tl_number){

        final ArrayList<TlUtils> list = new ArrayList<TlUtils>();
        try {
            final JSONObject jsonobject = new JSONObject(response);

            if (jsonobject != null) {
                // getJSONArray throws when the key is absent or is not an array; the catch below
                // then returns the still-empty list.
                detailsarray = jsonobject.getJSONArray(Tlstatics.TAG_ARRAY);
                if (detailsarray != null) {

                    for (int i = 0; i < detailsarray.length(); i++) {

                        // A non-object element throws here, and the rows already added are kept:
                        // for a three-element array failing at index 1, the result holds one row.
                        final JSONObject c = detailsarray.getJSONObject(i);
                        message = c.optString(Tlstatics.TAG_MSG);
                        status = c.optString("status");
                        tl_name = c.optString("caller_name","");
                        tl_network = c.optString("Network","");
                        // The key is read as spelled, "lattitude". optDouble yields NaN when a
                        // coordinate key is missing, whereas the string fields fall back to "".
                        tl_lat = c.optDouble("lattitude");
                        tl_lon = c.optDouble("longitude");
                        tl_address = c.optString("address","");
                        tl_update_time = c.optString("update_time","");

                        TlUtils di = new TlUtils();
                        di.status = status;
                        di.message = message;
                        di.name = tl_name;
                        di.network = tl_network;
                        di.latitude = tl_lat;
                        di.longitude = tl_lon;
                        di.address = tl_address;
                        di.number = search_tl_number;
                        di.time = tl_update_time;

                        list.add(di);
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }




}
