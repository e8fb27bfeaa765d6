/*
 * Screen that requests an interstitial ad as soon as it is created. The callback it passes reacts
 * only to load errors, showing a short toast with the error message, and ignores display,
 * dismissal, click and impression events. It also reads the stored user details into a config
 * object. Its other lifecycle methods only call through to the superclass.
 */
package com.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import ads.AdManager;

import androidx.appcompat.app.AppCompatActivity;

import com.app.ai.summary.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import config.AdConfig2;
import app.prefs.AdHelperBuilder;
import app.util.AppUtils;

public class FBInterAdActivity extends AppCompatActivity {
    
    /**
     * Assigned in onCreate, and used as the context for the callback toasts, so those toasts
     * depend on onCreate having run first.
     */
    public Activity activity;
    public AdHelperBuilder preferenceHelper;
    
    
    /**
     * Built when the activity object is constructed, but its methods can only fire after onCreate
     * hands it to loadInterstitial.
     */
    public AdManager.InterstitialCallback adListener = new AdManager.InterstitialCallback() {
        @Override
        public void onDisplayed() {
        
        }
        
        @Override
        public void onDismissed() {
        
        }
        
        @Override
        public void onClicked() {
        
        }
        
        @Override
        public void onImpression() {
        
        }
        
        @Override
        public void onAdError(final AdError adError) {
            // By the time this runs, activity is already assigned, because onCreate sets that
            // field before starting the load.
            Toast.makeText(activity, "Error loading ad: " + adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    };
    
    public FBInterAdActivity() {
        new AbstractAdListener() {
            @Override
            public void onAdClicked(final Ad ad) {
                super.onAdClicked(ad);
                Toast.makeText(activity, "onAdClicked", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onAdLoaded(final Ad ad) {
                super.onAdLoaded(ad);
                Toast.makeText(activity, "onAdLoaded", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onLoggingImpression(final Ad ad) {
                super.onLoggingImpression(ad);
                Toast.makeText(activity, "onLoggingImpression", Toast.LENGTH_SHORT).show();
            }
            
            
            @Override
            public void onInterstitialDisplayed(final Ad ad) {
                super.onInterstitialDisplayed(ad);
                Toast.makeText(activity, "onInterstitialDisplayed", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onInterstitialDismissed(final Ad ad) {
                super.onInterstitialDismissed(ad);
                Toast.makeText(activity, "onInterstitialDismissed", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onError(final Ad ad, final AdError adError) {
                super.onError(ad, adError);
                Toast.makeText(activity, "Error loading ad: " + adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_inter_ad);
        // Must come before loadInterstitial, since the error callback shows its toast through this
        // field.
        activity = this;
        AdManager.getInstance().loadInterstitial(activity, adListener);
        
        // Wraps the stored preferences; getUserDetails returns the string that is parsed into an
        // AdConfig2 on the next line.
        preferenceHelper = new AdHelperBuilder(activity);
        // The parsed user status is not used further in this method.
        AdConfig2 userStatus = AppUtils.fromJson(preferenceHelper.getUserDetails(), AdConfig2.class);
        
        
    }
    
    
    /**
     * These lifecycle overrides add nothing beyond their superclass calls.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
