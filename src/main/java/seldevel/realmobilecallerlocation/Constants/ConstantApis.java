/*
 * Holds the server endpoints the app calls, as string constants. The four API endpoints are
 * complete addresses on their own. The script and page addresses are formed from MAIN_URL when the
 * class is first loaded.
 */
package seldevel.realmobilecallerlocation.Constants;

public class ConstantApis {


    static String MAIN_URL ="https://www.service-host.example/services/";
    static String OTHER_URL ="http://www.secondary-host.example/test/";
    static String BASE_URL ="http://www.studio-host.example/RealCallerLocater/";
    static String TEST_URL ="http://www.studio-host.example/test/";


    public static final String REGISTRATION = "https://service-host.example/app/api/v1/registration";
    public static final String UPDATION = "https://service-host.example/app/api/v1/update-user-location";
    public static final String NUMBER_SEARCH = "https://service-host.example/app/api/v1/user-location-finder";
    public static final String PRIVACY_UPDATE = "https://service-host.example/app/api/v1/user-location-privacy-check";
    /**
     * Because MAIN_URL is not final, these four are built once, when the class is initialised.
     * Reassigning MAIN_URL afterwards leaves them unchanged.
     */
    public static final String CONTACT_SEARCH = MAIN_URL+"contacts_locations.php";
    public static final String VERSION_CHECK = MAIN_URL+"version_check.php";
    public static final String PRIVACY_TERMS = MAIN_URL+"privacy.html";
    public static final String TERMS = MAIN_URL+"terms.html";
}
