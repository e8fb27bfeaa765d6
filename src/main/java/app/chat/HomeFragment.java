/*
 * Builds the home screen: it inflates the layout, wires every tappable view to one click handler,
 * and fills a horizontal two-tab strip. It also loads the default create screen into
 * fmContainerHome and reveals extra card sections depending on words in the app name. onClick
 * turns each tap into an analytics event plus an Intent, mostly launched through openIntent, which
 * picks the Facebook or generic ad launcher from a boolean resource. The tab list, adapter and
 * listener are fields shared between onCreateView and updateTabs, so updateTabs must run after the
 * tabs list and rvTabs are set.
 */
package app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lib.chat.gpt.main.activity.AICreateActivity;
import com.lib.chat.gpt.main.activity.SettingActivity;

import java.util.ArrayList;

import ads.AdManager;
import analytics.Analytics;
import app.billing.BillingManager;
import app.chat.fragment.CreateFragment;
import model.TabItem;
import app.ui.list.TabAdapter;

public class HomeFragment extends BaseChatFragment implements View.OnClickListener, AdManager.InterstitialCallback {

    public View rootView;

    public FloatingActionButton createAiFab;
    public LinearLayoutCompat llSetting, llSecondCardSection, llThirdCardSection;
    public AppCompatImageView imvSetting;
    public CardView cvBuyPremium, cvCreateAIEmail, cvAIThread, cvAITweetsReplier, cvPlotTwistSection, cvOutlineSection, cvCharacterSection, cvReplySection;
    public RecyclerView rvTabs;
    public LinearLayoutManager layoutManager;
    public ArrayList<TabItem> tabs;
    public TabItem newTab;
    public TabAdapter tabsAdapter;

    /**
     * Swaps the given fragment into fmContainerHome and pushes the swap on the back stack, named
     * by fragment.toString(), so Back restores the previous content. A null argument is ignored.
     * getActivity() is called without a check, so the fragment must be attached.
     */
    public final void showFragment(Fragment fragment) {
        if(fragment == null)
            return;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fmContainerHome, fragment);
        fragmentTransaction.addToBackStack(fragment.toString());
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * The order matters here: views are looked up before listeners are set, and the layout manager
     * is set before updateTabs attaches an adapter. Analytics logs the screen on every view
     * creation, including recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_home, container, false);
        Analytics.logEvent(0, "", "", "event_app_home_shown");

        llSetting = rootView.findViewById(R.id.llSetting);
        imvSetting = rootView.findViewById(R.id.imvSetting);
        cvBuyPremium = rootView.findViewById(R.id.cvBuyPremium);
        cvCreateAIEmail = rootView.findViewById(R.id.cvCreateAIEmailHome);
        cvAIThread = rootView.findViewById(R.id.cvAIThread);
        cvAITweetsReplier = rootView.findViewById(R.id.cvAITweetsReplier);
        llSecondCardSection = rootView.findViewById(R.id.ll2ndCardSection);
        cvCharacterSection = rootView.findViewById(R.id.cv3rdCS1);
        cvOutlineSection = rootView.findViewById(R.id.cv3rdCS2);
        cvPlotTwistSection = rootView.findViewById(R.id.cv3rdCS3);
        llThirdCardSection = rootView.findViewById(R.id.ll3rdCS);
        cvReplySection = rootView.findViewById(R.id.cvReplyCard);
        rvTabs = rootView.findViewById(R.id.rvTabs);
        createAiFab = rootView.findViewById(R.id.fabCreateAI);

        llSetting.setOnClickListener(this);
        imvSetting.setOnClickListener(this);
        cvBuyPremium.setOnClickListener(this);
        cvCreateAIEmail.setOnClickListener(this);
        cvAIThread.setOnClickListener(this);
        cvAITweetsReplier.setOnClickListener(this);
        cvCharacterSection.setOnClickListener(this);
        cvOutlineSection.setOnClickListener(this);
        cvPlotTwistSection.setOnClickListener(this);
        cvReplySection.setOnClickListener(this);
        createAiFab.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvTabs.setLayoutManager(layoutManager);

        // Two fixed tabs are built, and only the first starts selected. newTab is reused as a
        // scratch variable, so after this block it points at the second (unselected) tab, not at
        // the selected one.
        tabs = new ArrayList<>();
        newTab = new TabItem();
        newTab.setIsSelected(true);
        newTab.setTitle(getActivity().getString(R.string.tab_title));
        tabs.add(newTab);

        newTab = new TabItem();
        newTab.setIsSelected(false);
        newTab.setTitle(getActivity().getString(R.string.label_history));
        tabs.add(newTab);

        updateTabs();
        // Added only after the tab list is wired up, this loads the default create screen into
        // fmContainerHome, off the back stack, so Back never empties it and recreation adds no copy.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fmContainerHome, new CreateFragment()).commit();

        // Sections are only ever switched to visible here, never hidden, so their default state
        // comes from the layout. For example, an app name containing "Email" but not "Tweet" shows
        // the reply card and leaves the second card section at its layout default.
        if (getResources().getString(R.string.app_name).contains("Novel") || getResources().getString(R.string.app_name).contains("Story") || getResources().getString(R.string.app_name).contains("E-Book"))
            llThirdCardSection.setVisibility(View.VISIBLE);

        if (getResources().getString(R.string.app_name).contains("Email"))
            cvReplySection.setVisibility(View.VISIBLE);

        if (getResources().getString(R.string.app_name).contains("Tweet"))
            llSecondCardSection.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * Created when the field is initialised, before onCreateView runs, so it already exists when
     * updateTabs hands it to the new TabAdapter.
     */
    public TabAdapter.TabSelectionListener tabListener = new TabListener(this);

    /**
     * Tab handler given to TabAdapter; TabClickListener reaches this fragment through it.
     */
    public static class TabListener implements TabAdapter.TabSelectionListener {
        public final HomeFragment fragment;

        public TabListener(HomeFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Creates the adapter only on the first call with a non-empty list; later calls keep that
     * adapter and just tell it the shared tabs list changed. A null or empty list does nothing, so
     * no adapter is attached. In onCreateView the list holds two items, so the first call attaches
     * a new adapter.
     */
    public final void updateTabs() {
        if (tabs != null && tabs.size() > 0) {
            if (tabsAdapter == null) {
                tabsAdapter = new TabAdapter(getActivity(), tabs, tabListener);
                rvTabs.setAdapter(tabsAdapter);
            } else {
                rvTabs.invalidate();
                tabsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both settings views take the same path. Premium does nothing except log when
     * premium_available is false. Without loaded subscription products it starts
     * FetchPlansActivity directly, with no ad. Otherwise it opens SubscriptionActivity for result
     * with request code 100.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llSetting) {
            Analytics.logEvent(0, "", "", "event_app_home_setting_pressed");
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            openIntent(intent);
        } else if (v.getId() == R.id.imvSetting) {
            Analytics.logEvent(0, "", "", "event_app_home_setting_pressed");
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            openIntent(intent);
        } else if (v.getId() == R.id.cvBuyPremium) {
            if (getResources().getBoolean(R.bool.premium_available)) {
                if (BillingManager.getInstance().subsProducts == null) {
                    Analytics.logEvent(0, "", "", "event_app_home_buy_premium_fetching_plans");
                    Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Analytics.logEvent(0, "", "", "event_app_home_buy_premium_pressed");
                    if (getResources().getBoolean(R.bool.premium_available))
                        startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class), 100);
                }
            } else {
                Analytics.logEvent(0, "", "", "event_app_home_buy_premium_not_available");
            }
        } else if (v.getId() == R.id.fabCreateAI) {
            // The FAB starts AICreateActivity directly, skipping the ad launcher in openIntent,
            // unlike the cards below.
            Analytics.logEvent(0, "", "", "event_app_home_fab_create_ai_email_pressed");
            Intent intent = new Intent(getActivity(), AICreateActivity.class);
            startActivity(intent);
        } else {
            // Any remaining id lands here and goes through openIntent. The email card sends no
            // "type" extra, while each other card adds its own distinct integer.
            Intent intent = new Intent(getActivity(), AICreateActivity.class);
            if (v.getId() == R.id.cvCreateAIEmailHome) {
                Analytics.logEvent(0, "", "", "event_app_home_create_ai_email_pressed");
            } else if (v.getId() == R.id.cvReplyCard) {
                Analytics.logEvent(0, "", "", "event_app_home_ai_email_reply_pressed");
                intent.putExtra("type", 1);
            } else if (v.getId() == R.id.cvAIThread) {
                Analytics.logEvent(0, "", "", "event_app_home_create_ai_thread_pressed");
                intent.putExtra("type", 2);
            } else if (v.getId() == R.id.cvAITweetsReplier) {
                Analytics.logEvent(0, "", "", "event_app_home_ai_tweet_replier_pressed");
                intent.putExtra("type", 3);
            } else if (v.getId() == R.id.cv3rdCS1) {
                Analytics.logEvent(0, "", "", "event_app_home_character_development_pressed");
                intent.putExtra("type", 4);
            } else if (v.getId() == R.id.cv3rdCS2) {
                Analytics.logEvent(0, "", "", "event_app_home_create_outline_pressed");
                intent.putExtra("type", 5);
            } else if (v.getId() == R.id.cv3rdCS3) {
                Analytics.logEvent(0, "", "", "event_app_home_plot_twist_generator_pressed");
                intent.putExtra("type", 6);
            }
            openIntent(intent);
        }
    }

    /**
     * The interstitial callbacks are empty. This fragment registers as the callback only in the
     * fallback path of openIntent.
     */
    @Override
    public void onDisplayed() {

    }


    @Override
    public void onDismissed() {

    }

    /**
     * enable_fb_ads selects the launcher. If the Facebook path throws, the fallback requests an
     * interstitial with this fragment as the callback, starts the intent right away without
     * waiting for the ad, and prints the stack trace.
     */
    public final void openIntent(Intent intent) {
        if (getResources().getBoolean(R.bool.enable_fb_ads)) {
            try {
                Analytics.startWithFacebookAd(getActivity(), intent, false, false);
            } catch (Exception e) {
                AdManager.getInstance().loadInterstitial(getActivity(), this);
                startActivity(intent);
                e.printStackTrace();
            }
        } else {
            Analytics.startWithAd(getActivity(), intent, false, false);
        }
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
