// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.LoadAdError (not served; ads are not rebuilt).
package com.google.android.gms.ads;

/**
 * Why an ad did not load. The stand-ins only report NO_FILL.
 */
public class LoadAdError extends AdError {
    public static final LoadAdError NO_FILL = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
