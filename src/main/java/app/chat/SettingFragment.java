/*
 * Runs the settings screen: it inflates its layout and routes taps on back, rate, share, contact
 * and privacy-policy rows through one onClick. Each branch logs an analytics event, except share,
 * which passes its event name to ServiceFactory.shareApp. Then each branch either finishes the
 * host activity or starts an external Intent. Failures are handled per branch: a toast when no
 * store app exists, and a direct launch when the ad launcher throws.
 */
package app.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.app.ai.summary.R;
import com.facebook.ads.AdError;

import ads.AdManager;
import analytics.Analytics;
import chat.ServiceFactory;

public class SettingFragment extends BaseChatFragment implements View.OnClickListener, AdManager.InterstitialCallback {


    public View rootView;

    public ImageView ivBack;
    public LinearLayoutCompat llRateApp, llShareApp, llContactUs, llPrivacyPolicy;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_setting, container, false);
        Analytics.logEvent(0, "", "", "event_app_setting_shown");

        ivBack = rootView.findViewById(R.id.imvBack);
        llRateApp = rootView.findViewById(R.id.llRateApp);
        llShareApp = rootView.findViewById(R.id.llShareApp);
        llContactUs = rootView.findViewById(R.id.llContactUs);
        llPrivacyPolicy = rootView.findViewById(R.id.llPrivacyPolicy);

        ivBack.setOnClickListener(this);
        llRateApp.setOnClickListener(this);
        llShareApp.setOnClickListener(this);
        llContactUs.setOnClickListener(this);
        llPrivacyPolicy.setOnClickListener(this);

        return rootView;
    }

    /**
     * Back finishes the whole host activity rather than popping a fragment.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imvBack) {
            Analytics.logEvent(0, "", "", "event_app_setting_back_pressed");
            getActivity().finish();
        } else if (v.getId() == R.id.llRateApp) {
            Analytics.logEvent(0, "", "", "event_app_setting_rate_app_pressed");
            // Builds a market: URI from the running package name, so the store page always matches
            // the installed app.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.llShareApp) {
            ServiceFactory.shareApp(getActivity(), "event_app_setting_share_app_pressed");
        } else if (v.getId() == R.id.llContactUs) {
            Analytics.logEvent(0, "", "", "event_app_setting_contact_us_pressed");

            // Builds an ACTION_SEND email with the support address from resources, a fixed subject
            // and placeholder body, and wraps it in a chooser. Nothing here catches
            // ActivityNotFoundException.
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            email.setType("vnd.android.cursor.item/email");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.support_mail_id)});
            email.putExtra(Intent.EXTRA_SUBJECT, "Regarding query");
            StringBuilder body = new StringBuilder();

            body.append("Writer your email content here");
            email.putExtra(Intent.EXTRA_TEXT, body.toString());
            startActivity(Intent.createChooser(email, "Send mail using..."));
        } else if (v.getId() == R.id.llPrivacyPolicy) {
            Analytics.logEvent(0, "", "", "event_app_setting_privacy_policy_pressed");
            // Unlike HomeFragment.openIntent, this path always uses the Facebook launcher without
            // checking enable_fb_ads, and passes true as the last flag. If it throws, it requests
            // an interstitial and opens the URL directly.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_url)));
            try {
                Analytics.startWithFacebookAd(getActivity(), intent, false, true);
            } catch (Exception e) {
                AdManager.getInstance().loadInterstitial(getActivity(), this);
                startActivity(intent);
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty ad callbacks. This fragment is registered only in the privacy-policy fallback.
     */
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
    public void onAdError(AdError error) {

    }
}
