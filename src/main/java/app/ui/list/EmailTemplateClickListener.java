package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.app.ai.summary.R;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import analytics.Analytics;

import app.chat.fragment.ResultFragment;

import ads.AdManager;

import java.util.Objects;

/**
 * Opens the result screen with the tapped template's content and type.
 */
public class EmailTemplateClickListener implements View.OnClickListener {
    public final EmailTemplateAdapter adapter;

    public EmailTemplateClickListener(EmailTemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        final int position = (int) v.getTag();
        // The cast fails unless the adapter's callback is a ResultFragment.ResultFragmentCallback.
        ResultFragment.ResultFragmentCallback fragmentCallback = (ResultFragment.ResultFragmentCallback) adapter.callback;
        Objects.requireNonNull(fragmentCallback);
        intent = new Intent(fragmentCallback.fragment.getActivity(), AIResultActivity.class);
        // The template is read from the fragment's list, not from the adapter's, so both lists
        // must share positions.
        intent.putExtra("email_result", fragmentCallback.fragment.templates.get(position).content);
        intent.putExtra("type", fragmentCallback.fragment.templates.get(position).type);

        // When the ads flag is on, the screen is launched through the ad path. If that throws, an
        // ad load is requested and the screen is started directly.
        if (fragmentCallback.fragment.getResources().getBoolean(R.bool.enable_fb_ads)) {
            ResultFragment fragment = fragmentCallback.fragment;
            try {
                Analytics.startWithFacebookAd(fragment.getActivity(), intent, false, false);
            } catch (Exception e) {
                // fall back to starting the screen directly
                AdManager.getInstance().loadInterstitial(fragment.getActivity(), fragment);
                fragment.startActivity(intent);
                e.printStackTrace();
            }
        } else {
            Analytics.startWithAd(fragmentCallback.fragment.getActivity(), intent, false, false);
        }
    }
}
