/*
 * Turns epoch-millisecond timestamps into display text in the device's default time zone.
 * getCallDate gives 12-hour time such as 3:05 PM, and getHeadDate gives a two-digit day, short
 * month name and four-digit year.
 */
package seldevel.realmobilecallerlocation.Utils;

import android.text.format.DateFormat;

import java.util.Date;

public class DateFormats {

    public static String getCallDate(long timestamp){

        Date cdate = new Date(timestamp);
        String format = "h:mm a";
        return DateFormat.format(format, cdate).toString();
    }

    public static String getHeadDate(long timestamp){

        Date cdate = new Date(timestamp);
        String format = "dd MMM yyyy";
        return DateFormat.format(format, cdate).toString();
    }


}
