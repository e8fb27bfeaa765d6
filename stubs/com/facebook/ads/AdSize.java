// Stand-in for the Facebook Audience Network SDK class com.facebook.ads.AdSize (not served; ads are not rebuilt).
package com.facebook.ads;

/**
 * Banner size; the stand-in banner shows nothing, so the size is only a token.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
