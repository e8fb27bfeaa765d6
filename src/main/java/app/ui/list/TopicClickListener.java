package app.ui.list;

import android.content.Intent;
import android.view.View;

import com.app.ai.summary.R;
import com.lib.chat.gpt.main.activity.AICreateActivity;

import analytics.Analytics;

import app.chat.fragment.CreateFragment;

import model.TopicItem;

import ads.AdManager;

import strings.StringUtils;

import java.util.Objects;

/**
 * Logs a per-topic press event, then opens the create screen for the tapped topic.
 */
public class TopicClickListener implements View.OnClickListener {
    public final TopicAdapter adapter;

    public TopicClickListener(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        final int position = (int) v.getTag();
        // This item is fetched and never used. The fragment's list supplies the name instead, so
        // both lists must share positions.
        TopicItem item = adapter.topics.get(position);
        CreateFragment.CreateFragmentCallback fragmentCallback = (CreateFragment.CreateFragmentCallback) adapter.callback;
        Objects.requireNonNull(fragmentCallback);
        StringBuilder eventBuilder = new StringBuilder().append("event_app_");
        // The event name is built from the "event_app_" prefix, the topic name and the "_pressed"
        // suffix; its exact form depends on buildEventName.
        String eventName = StringUtils.buildEventName(fragmentCallback.fragment.topics.get(position).name, eventBuilder, "_pressed");
        Analytics.logEvent(
                0L,
                StringUtils.concat("position :- ", position),
                "",
                eventName);
        intent = new Intent(fragmentCallback.fragment.getActivity(), AICreateActivity.class);
        intent.putExtra("topic", fragmentCallback.fragment.topics.get(position).name);

        // Same launch rule as the templates: ad path when the flag is on, and a direct start with
        // an ad load if it throws.
        if (fragmentCallback.fragment.getResources().getBoolean(R.bool.enable_fb_ads)) {
            CreateFragment fragment = fragmentCallback.fragment;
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
