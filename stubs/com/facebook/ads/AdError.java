// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): the only answer is "no fill".
package com.facebook.ads;

public class AdError {
    /**
     * This is the only error here, while the real class also carries error codes.
     */
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
