/*
 * Shared keys and names: TAG_ARRAY and TAG_MSG are the JSON keys TlWrapperUtils reads, and status
 * is a mutable static int that any code can change.
 */
package seldevel.realmobilecallerlocation.Constants;

public class Tlstatics {

    public static final String TRACK_NUMBER ="tracknumber";
    public static final String TAG_ARRAY = "details";
    public static final String TAG_MSG = "message";
    public static int status = 0;
    public static final String CALLER_ID = "CALLER_ID";
    public static final String CALLER_NAME = "callername";
    public static final String CALLER_NUM = "callernumber";

}
