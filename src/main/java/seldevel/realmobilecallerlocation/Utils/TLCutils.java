/*
 * Mutable latitude and longitude pair with plain getters and setters; the longitude accessors are
 * spelled setLongiude and getLongiude, so callers must use those names.
 */
package seldevel.realmobilecallerlocation.Utils;

public class TLCutils {

    private double latitude;
    private double longitude;

    public void setLongiude(double longitude){
        this.longitude = longitude;
    }
    public void setLatitude(double latitude){
        this.latitude = latitude;
    }
    public double getLongiude(){
        return longitude;
    }
    public double getLatitude(){
        return latitude;
    }


}
