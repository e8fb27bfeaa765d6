package app.ui.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;
import com.lib.chat.gpt.main.custom.TypeWriter;
import com.lib.chat.gpt.main.model.response.ChatData;

import app.prefs.AdHelperBuilder;

import config.AdConfig2;

import app.util.AppUtils;

import strings.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Chat list where each row shows either a user bubble on the right or an assistant bubble on the
 * left, plus an optional premium upsell.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AdConfig2 userState;
    public AdHelperBuilder adHelper;
    public Activity activity;
    public ArrayList<ChatData> chatItems;
    public ChatItemCallback callback;

    public interface ChatItemCallback {
        void onChatAction(ChatData chatItem, int action, int pos);
    }

    /**
     * The list is kept by reference. Setting isAnimationDone during binding writes back into the
     * caller's items.
     */
    public ChatAdapter(Activity activity, ArrayList<ChatData> chatItems, ChatItemCallback callback) {
        this.activity = activity;
        this.chatItems = chatItems;
        this.callback = callback;
        AdHelperBuilder adHelperBuilder = new AdHelperBuilder(activity);
        this.adHelper = adHelperBuilder;
        // Premium state is read once at construction, so later changes are not reflected until a
        // new adapter is built.
        this.userState = (AdConfig2) AppUtils.fromJson(adHelperBuilder.getUserDetails(), AdConfig2.class);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        ChatViewHolder holder = (ChatViewHolder) _holder;
        // Null entries bind nothing, which leaves whatever a recycled holder showed before.
        if (chatItems.get(position) != null) {
            ChatData item = chatItems.get(position);
            // Roles other than "user" or "assistant" leave container visibility as the recycled
            // holder had it.
            if (item.message.role.equals("user")) {
                holder.rightContainer.setVisibility(View.VISIBLE);
                holder.leftContainer.setVisibility(View.GONE);
            } else if (item.message.role.equals("assistant")) {
                holder.rightContainer.setVisibility(View.GONE);
                holder.leftContainer.setVisibility(View.VISIBLE);
            }

            // Only the last item is typed out, and only once. The flag set below makes rebinds
            // show the full text at once.
            if (position == chatItems.size() - 1 && !item.isAnimationDone) {
                // 50 ms per character, so a 200-character reply takes about 10 seconds to type.
                holder.leftMessageView.setCharacterDelay(50L);
                holder.leftMessageView.typeText(StringUtils.newBuilder("")
                        .append(item.message.content.trim()).toString());
                chatItems.get(position).isAnimationDone = true;

                // The upsell is hidden for premium users and for app builds whose name contains
                // "Email". It shows on the newest row only; other binds below reset it.
                if (activity.getResources().getString(R.string.app_name).contains("Email") || userState.isPremium) {
                    // hide the view
                    holder.premiumContainer.setVisibility(View.GONE);
                } else {
                    holder.premiumContainer.setVisibility(View.VISIBLE);
                }
            } else {
                holder.premiumContainer.setVisibility(position == chatItems.size() - 1 && !activity.getResources().getString(R.string.app_name).contains("Email") && !userState.isPremium ? View.VISIBLE : View.GONE);
                holder.leftMessageView.setText(StringUtils.newBuilder("")
                        .append(item.message.content.trim()).toString());
            }
            // Both bubbles always get the text; the role check above decides which one is visible.
            holder.rightMessageView.setText(StringUtils.newBuilder("")
                    .append(item.message.content.trim()).toString());


            // The time shown is when the row was bound, not when the message was sent, so
            // scrolling refreshes it.
            String currTime = new SimpleDateFormat("HH:mm:ss").format(new java.util.Date());
            holder.leftTimeView.setText("" + currTime);
            holder.rightTimeView.setText("" + currTime);
            // Every clickable view is tagged with the position so the listeners can look the item
            // up. A new listener is attached on each bind.
            holder.shareButton.setTag(position);
            holder.shareButton.setOnClickListener(new ChatOptionClickListener(this));
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new NoOpClickListener(this));
            holder.premiumContainer.setTag(position);
            holder.premiumContainer.setOnClickListener(new ChatSecondOptionClickListener(this));
            holder.premiumMessageView.setTag(position);
            holder.premiumMessageView.setOnClickListener(new ChatThirdOptionClickListener(this));
            holder.goPremiumView.setTag(position);
            holder.goPremiumView.setOnClickListener(new ChatFourthOptionClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return chatItems.size();
    }

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView shareButton;
        public LinearLayoutCompat leftContainer;
        public TypeWriter leftMessageView;
        public AppCompatTextView leftTimeView;
        public LinearLayoutCompat rightContainer;
        public AppCompatTextView rightMessageView;
        public AppCompatTextView rightTimeView;
        public LinearLayoutCompat premiumContainer;
        public AppCompatTextView premiumMessageView;
        public AppCompatTextView goPremiumView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            leftContainer = itemView.findViewById(R.id.llLeftViewMain);
            leftMessageView = itemView.findViewById(R.id.txtLeftViewMsg);
            leftTimeView = itemView.findViewById(R.id.txtLeftViewMsgTime);
            // These views are looked up but not kept, so they receive no handlers here.
            LinearLayoutCompat leftOptionsView = itemView.findViewById(R.id.llLeftViewOptions);
            AppCompatImageView volumeButton = itemView.findViewById(R.id.imvVolume);
            AppCompatImageView replayButton = itemView.findViewById(R.id.imvReAnswer);
            AppCompatImageView copyButton = itemView.findViewById(R.id.imvCopyMsg);
            shareButton = itemView.findViewById(R.id.imvShareMsg);
            rightContainer = itemView.findViewById(R.id.llRightViewMain);
            rightMessageView = itemView.findViewById(R.id.txtRightViewMsg);
            rightTimeView = itemView.findViewById(R.id.txtRightViewMsgTime);
            premiumContainer = itemView.findViewById(R.id.llRowPremium);
            premiumMessageView = itemView.findViewById(R.id.txtRowPremiumMsg);
            goPremiumView = itemView.findViewById(R.id.txtRowGoPremium);
        }
    }
}
