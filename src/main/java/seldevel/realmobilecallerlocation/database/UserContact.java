package seldevel.realmobilecallerlocation.database;

/**
 * Wrapper class around the fetched caller location details
 */
public class UserContact {

    // lattitude of caller
    private final double caller_lattitude;
    // longitude of caller
    private final double caller_longitude;
    //for caller network
    private final String caller_network;
    
    /**
     * All fields are final and there are no setters, so an instance always keeps the values given
     * here.
     */
    public UserContact(double lattitude, double longitude, String cn) {
        caller_lattitude = lattitude;
        caller_longitude = longitude;
        caller_network = cn;
        
                
    }
    public String getCaller_network() {
        return caller_network;
    }

    public double getCaller_lattitude() {
        return caller_lattitude;
    }

    public double getCaller_longitude() {
        return caller_longitude;
    }

	
}
