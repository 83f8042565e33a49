/*
 * Plain holder for one location result; coordinates start at 0.0 and strings at null until filled
 * in.
 */
package seldevel.realmobilecallerlocation.Utils;

public class DataItem {
    public String status = null;
    public String message = null;
    public String name = null;
    public String network = null;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public String address = null;
}
