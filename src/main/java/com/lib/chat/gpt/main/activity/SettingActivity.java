/*
 * Shows SettingFragment inside fmContainerSetting and, when Facebook ads are enabled, loads a
 * banner under it. The fragment is put on the back stack, but back finishes the activity directly,
 * so the stack is never popped.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import com.app.ai.summary.R;
import com.facebook.ads.AdSize;

import ads.AdManager;
import app.chat.SettingFragment;

public class SettingActivity extends AppCompatActivity {

    public Activity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        activity = SettingActivity.this;


        Fragment fragment = new SettingFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fmContainerSetting, fragment);
        // The back stack entry is kept, but onBackPressed finishes the activity instead of popping
        // it.
        fragmentTransaction.addToBackStack(fragment.toString());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

        /*banner ad started.*/
        if (getResources().getBoolean(R.bool.enable_fb_ads))
            AdManager.getInstance().loadBanner(activity, findViewById(R.id.banner_container), AdSize.BANNER_HEIGHT_50);
    }

    @Override
    public void onBackPressed() {
        // Finishing directly closes settings with one press and returns to whichever activity
        // launched it.
        finish();
    }
}
