// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdError (not served; ads are not rebuilt).
package com.facebook.ads;

/**
 * Why an ad did not load. The stand-in only ever reports NO_FILL.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public final String errorMessage;

    /**
     * errorCode is dropped; the SDK keeps it for getErrorCode.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
