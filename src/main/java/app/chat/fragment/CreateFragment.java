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

import ads.AdManager;
import app.chat.BaseChatFragment;
import app.ui.list.TopicAdapter;
import model.TopicItem;

/**
 * Create tab of the home screen: one row per topic of the create_topics_list array. A tapped topic
 * opens the AI form prefilled with it (TopicClickListener).
 */
public class CreateFragment extends BaseChatFragment implements AdManager.InterstitialCallback {
    public View rootView;
    public RecyclerView topicList;
    public ArrayList<TopicItem> topics;
    public TopicAdapter adapter;

    /**
     * Ties the topic rows to this fragment, so TopicClickListener reaches the topics and the
     * activity.
     */
    public static class CreateFragmentCallback implements TopicAdapter.TopicCallback {
        public final CreateFragment fragment;

        public CreateFragmentCallback(CreateFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        rootView = inflater.inflate(R.layout.frag_create, container, false);
        topicList = rootView.findViewById(R.id.rvTopics);
        // Vertical and not reversed, so topics show in the order of create_topics_list.
        topicList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Rebuilt on every onCreateView, so a recreated view starts again from the array, and each
        // item holds only a name.
        topics = new ArrayList<>();
        for (String name : getResources().getStringArray(R.array.create_topics_list)) {
            TopicItem item = new TopicItem();
            item.name = name;
            topics.add(item);
        }
        // The callback holds this fragment, which is how a tapped row reaches the topics and the
        // activity.
        adapter = new TopicAdapter(getActivity(), topics, new CreateFragmentCallback(this));
        topicList.setAdapter(adapter);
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
