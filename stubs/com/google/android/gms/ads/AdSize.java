// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdSize (not served; ads are not rebuilt).
package com.google.android.gms.ads;

/**
 * Banner size; the stand-in banner shows nothing, so the size is only a token.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
