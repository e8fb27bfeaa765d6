// Stand-in for the Facebook Audience Network SDK type com.facebook.ads.Ad (not served; ads are not rebuilt).
package com.facebook.ads;

/**
 * An ad unit, handed back to listeners.
 */
public interface Ad {
}
