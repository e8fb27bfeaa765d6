package app.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;
import com.facebook.ads.AdError;

import java.util.ArrayList;
import java.util.Arrays;

import ads.AdManager;
import app.chat.BaseChatFragment;
import app.prefs.AdHelperBuilder;
import app.ui.list.EmailTemplateAdapter;
import app.util.AppUtils;
import model.EmailTemplateItem;

/**
 * History tab of the home screen: the results saved by AIResultActivity, newest first. A tapped row
 * reopens its text on the result screen (EmailTemplateClickListener).
 */
public class ResultFragment extends BaseChatFragment implements AdManager.InterstitialCallback {
    public View rootView;
    public RecyclerView templateList;
    public ArrayList<EmailTemplateItem> templates;
    public EmailTemplateAdapter adapter;

    /**
     * Ties the history rows to this fragment, so EmailTemplateClickListener reaches the saved
     * results and the activity.
     */
    public static class ResultFragmentCallback implements EmailTemplateAdapter.EmailTemplateCallback {
        public final ResultFragment fragment;

        public ResultFragmentCallback(ResultFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.frag_result, container, false);
        templateList = rootView.findViewById(R.id.rvTemplates);
        // Vertical and not reversed, so rows keep the order stored in the history.
        templateList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Arrays.asList is fixed-size. Copying it into an ArrayList lets the adapter's list grow
        // or shrink.
        templates = new ArrayList<>(Arrays.asList(
                AppUtils.fromJson(new AdHelperBuilder(getActivity()).getResultHistory(), EmailTemplateItem[].class)));
        // The callback holds this fragment, which is how a tapped row reaches the saved results
        // and the activity.
        adapter = new EmailTemplateAdapter(getActivity(), templates, new ResultFragmentCallback(this));
        templateList.setAdapter(adapter);
        return rootView;
    }

    /**
     * Interstitial callbacks of the fallback ad load; no ad event changes the flow.
     */
    @Override
    public void onAdError(AdError adError) {

    }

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
}
