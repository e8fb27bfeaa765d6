/*
 * A chat screen that takes a typed or suggested prompt, shows it in a list, posts it as one user
 * message to a chat completion service through Retrofit, and appends the returned choices below
 * it. Sending depends on the stored user plan. Premium users send at once. Free users spend a
 * message counter and, once it has dropped at least two below its configured default, must first
 * pass an interstitial ad whose callbacks carry on the send. Users with no messages left, or with
 * an expired credit plan, are sent to the subscription screen. The fields userPlan, creditPlan and
 * freeMsgLeft are shared by the send path, the response handler and the loader callbacks
 * onUserLoaded and onPurchaseSaved, which update them asynchronously. pendingAction carries a
 * deferred step across an ad or a trip to the subscription screen, and isSending blocks a second
 * send until onResponse or onFailure clears it.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.summary.R;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lib.chat.gpt.main.model.request.ChatRequest;
import com.lib.chat.gpt.main.model.response.ChatData;
import com.lib.chat.gpt.main.model.response.ChatMsgData;
import com.lib.chat.gpt.main.model.response.ChatResp;

import app.ads.InterstitialAdManager;
import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import app.ui.list.ChatAdapter;
import app.util.AppUtils;
import ads.AdManager;
import analytics.Analytics;
import chat.ErrorBody;
import chat.ServiceFactory;
import androidx.activity.result.contract.ActivityResultContracts;
import dialog.LoadingDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import config.AdConfig;
import config.AdConfig2;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.prefs.AdHelperBuilder;
import strings.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * The fragment is its own click listener, Retrofit callback, plan and purchase listener, and
 * listener for both ad managers, so each of those sources reports to the overrides below.
 */
public class ChatFragment2 extends BaseChatFragment implements View.OnClickListener, Callback<ChatResp>, UserDetailsLoader.UserDetailsListener, PurchaseHandler.PurchaseCallback, InterstitialAdManager.InterstitialAdCallback, AdManager.InterstitialCallback {
    
    public static final int STATE_IDLE = 0;
    
    public ImageView sendAudioButton;
    public LoadingDialog loadingDialog;
    public View rootView;
    public AppCompatTextView
    suggestion1,
    suggestion2,
    suggestion3,
    suggestion4,
    suggestion5,
    suggestion6,
    suggestion7,
    suggestion8,
    
    buyPremium,
    
    headerBuyPremium;
    public LinearLayoutCompat pattiHeader,
    chatSection,
    
    premiumOptions,
    
    sendLayout;
    public RecyclerView chatList;
    public AppCompatTextView
    typingIndicator,
    freeMsgCount;
    public EditText messageInput;
    public ImageView sendButton;
    public AdHelperBuilder msgCounter;
    public String
    lastPrompt = "",
    
    apiKey = "";
    public ArrayList<ChatData> messages;
    public ChatResp chatResponse;
    /**
     * freeMsgLeft starts at 0 until onPurchaseSaved fills it and drops by one per successful
     * reply. pendingAction is -1 when nothing is deferred, 1 while a send waits on an
     * interstitial, and 0 while a share waits for the user to come back from the subscription
     * screen.
     */
    public int freeMsgLeft = 0,
    
    pendingAction = -1;
    public AdConfig2 userPlan;
    public AdConfig creditPlan;
    public UserDetailsLoader userPlanLoader;
    public PurchaseHandler creditLoader;
    public ErrorBody errorBody;
    public String shareText = "";
    
    /**
     * Set in fetchReply and cleared in both Retrofit callbacks; onClick ignores send taps while it
     * is true.
     */
    public boolean isSending = false;
    public ChatAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ChatRequest chatRequest;

    /**
     * Runs when the request could not complete, for example on a network or parsing error. HTTP
     * error statuses go to onResponse instead.
     */
    @Override // retrofit2.Callback
    public void onFailure(Call<ChatResp> call, Throwable error) {
        // Removes the prompt that addUserMessage appended just before fetchReply, so a failed send
        // leaves no unanswered bubble. This assumes the list is not empty, which holds because
        // every fetchReply call in this class follows addUserMessage.
        messages.remove(messages.size() - 1);
        refreshChatList();
        Analytics.logEvent(0L, "", error.getMessage(), "event_app_chat_send_msg_error_occurred");
        Toast.makeText(getActivity(), StringUtils.newBuilder("Error :- ").append(error.getMessage()).append("\nPlease retry").toString(), Toast.LENGTH_SHORT).show();
        isSending = false;
    }

    @Override
    public void onAdShowFailed(com.google.android.gms.ads.AdError adFailure) {
        // When both resource flags are true, a failed ad opens the paywall instead of sending, and
        // the subscriptionLauncher callback resends only on RESULT_OK.
        if (getActivity().getResources().getBoolean(R.bool.premium_available) && getActivity().getResources().getBoolean(R.bool.show_paywall_at_send_click)) {
            Analytics.logEvent(0L, "", "", "event_app_chat_inter_ad_show_failed");
            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
            intent.putExtra("startAsResult", true);
            this.subscriptionLauncher.launch(intent, null);
            return;
        }
        // Only a send that sendMessage deferred for the ad goes ahead here.
        if (this.pendingAction == 1) {
            this.sendButton.setEnabled(true);
            addUserMessage(this.lastPrompt);
            fetchReply();
        }
    }

    /**
     * The body is read line by line and joined without separators, then parsed as JSON, and its
     * error message is shown; a body that does not parse ends in the generic toast.
     */
    public final void parseErrorBody(Response<ChatResp> response) {
        try {
            StringBuilder body = new StringBuilder();
            // The error body can be read only once, so it is drained fully here before parsing.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    body.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                bufferedReader.close();
            }
            // A null parse result makes requireNonNull throw, and a missing error object makes
            // getError() fail the same way; both land in the catch below and show the generic
            // toast.
            this.errorBody = AppUtils.fromJson(body.toString(), ErrorBody.class);
            Objects.requireNonNull(this.errorBody);
            Toast.makeText(getActivity(), this.errorBody.getError().getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error, Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAdError(AdError adError) {
        // This is the same rule as onAdShowFailed, but it sends without checking
        // pendingAction.
        if (getActivity().getResources().getBoolean(R.bool.premium_available) && getActivity().getResources().getBoolean(R.bool.show_paywall_at_send_click)) {
            Analytics.logEvent(0L, "", "", "event_app_chat_inter_ad_show_failed");
            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
            intent.putExtra("startAsResult", true);
            this.subscriptionLauncher.launch(intent, null);
            return;
        }
        this.sendButton.setEnabled(true);
        addUserMessage(this.lastPrompt);
        fetchReply();
    }

    public final void sendMessage() {
        // Trimming makes a prompt of only spaces count as empty, so it gets the toast below.
        this.lastPrompt = this.messageInput.getText().toString().trim();
        Analytics.logEvent(0L, this.lastPrompt, "", "event_app_chat_send_button_pressed");
        if (this.lastPrompt.length() == 0) {
            Toast.makeText(getActivity(), "Please enter some text", Toast.LENGTH_SHORT).show();
            return;
        }
        int identifier = getActivity().getResources().getInteger(R.integer.default_free_msg_count);
        // Premium users skip every check below and go straight to addUserMessage and fetchReply.
        if (!this.userPlan.isPremium) {
            if (this.creditPlan != null) {
                // With a credit plan that has not expired, the method returns here without adding
                // or sending the prompt.
                if (!this.creditPlan.expired) {
                    return;
                }
                Toast.makeText(getActivity(), "Plan credit completed, please re-subscribe", Toast.LENGTH_LONG).show();
                openSubscription("event_app_chat_expired_premium_started");
                return;
            }
            // In free mode a zero count opens the paywall. Otherwise, with a default of 5, counts
            // of 5 and 4 send directly and counts of 3 and below show an interstitial first.
            int i = this.freeMsgLeft;
            if (i == 0) {
                openSubscription("event_app_chat_premium_started");
                return;
            }
            if (i <= identifier - 2) {
                this.pendingAction = 1;
                this.sendButton.setEnabled(false);
                Analytics.logEvent(0L, "", "", "event_app_chat_inter_ad_showing");
                try {
                    // The send goes on later in onAdDismissed, onDismissed, onAdShowFailed or
                    // onAdError. Returning here keeps the prompt out of the list while the ad is
                    // up.
                    AdManager.getInstance().showInterstitial(getActivity(), this);
                    return;
                } catch (Exception e) {
                    AdManager.getInstance().loadInterstitial(getActivity(), this);
                    e.printStackTrace();
                    Analytics.logEvent(0L, "", "", "event_app_chat_inter_ad_dismiss_pressed");
                    this.sendButton.setEnabled(true);
                }
            }
        }
        // addUserMessage must come before fetchReply, because onFailure removes the last list
        // entry and refreshChatList, called from addUserMessage, hides the typing indicator that
        // fetchReply then shows.
        addUserMessage(this.lastPrompt);
        fetchReply();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_essay, container, false);
        Analytics.logEvent(0L, "", "", "event_app_chat_screen_shown");
        this.loadingDialog = new LoadingDialog(getActivity());
        msgCounter = new AdHelperBuilder(getActivity());
        // The stored plan is read before any view code runs, because updatePremiumViews below
        // reads userPlan.isPremium.
        AdConfig2 userDetails = (AdConfig2) AppUtils.fromJson(msgCounter.getUserDetails(), AdConfig2.class);
        this.userPlan = userDetails;
        // Both loaders report back through onUserLoaded and onPurchaseSaved, which replace
        // userPlan and creditPlan after their tasks finish.
        this.userPlanLoader = new UserDetailsLoader(getActivity(), this);
        this.creditLoader = new PurchaseHandler(getActivity(), this);
        this.chatSection = this.rootView.findViewById(R.id.llChatSectionMain);
        this.suggestion1 = this.rootView.findViewById(R.id.txtWAE1);
        this.suggestion2 = this.rootView.findViewById(R.id.txtWAE2);
        this.suggestion3 = this.rootView.findViewById(R.id.txtWAE3);
        this.suggestion4 = this.rootView.findViewById(R.id.txtWAE4);
        this.suggestion5 = this.rootView.findViewById(R.id.txtWAE5);
        this.suggestion6 = this.rootView.findViewById(R.id.txtWAE6);
        this.suggestion7 = this.rootView.findViewById(R.id.txtWAE7);
        this.suggestion8 = this.rootView.findViewById(R.id.txtWAE8);
        this.chatList = this.rootView.findViewById(R.id.rvChat);
        this.typingIndicator = this.rootView.findViewById(R.id.txtTyping);
        this.premiumOptions = this.rootView.findViewById(R.id.llPremiumOption);
        this.freeMsgCount = this.rootView.findViewById(R.id.txtTotalFreeMsg);
        this.buyPremium = this.rootView.findViewById(R.id.txtBuyPremium);
        this.messageInput = this.rootView.findViewById(R.id.eTextMsg);
        this.sendLayout = this.rootView.findViewById(R.id.llSend);
        this.sendButton = this.rootView.findViewById(R.id.imvSendMsg);
        this.sendAudioButton = this.rootView.findViewById(R.id.imvSendAudio);
        this.pattiHeader = this.rootView.findViewById(R.id.llHeaderPatti);
        AppCompatTextView headerMessage = this.rootView.findViewById(R.id.txtHeaderPattiMsg);
        this.headerBuyPremium = this.rootView.findViewById(R.id.txtHeaderPattiBuyPremium);
        this.suggestion1.setOnClickListener(this);
        this.suggestion2.setOnClickListener(this);
        this.suggestion3.setOnClickListener(this);
        this.suggestion4.setOnClickListener(this);
        this.suggestion5.setOnClickListener(this);
        this.suggestion6.setOnClickListener(this);
        this.suggestion7.setOnClickListener(this);
        this.suggestion8.setOnClickListener(this);
        this.buyPremium.setOnClickListener(this);
        this.headerBuyPremium.setOnClickListener(this);
        this.sendLayout.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.sendAudioButton.setOnClickListener(this);
        this.messageInput.addTextChangedListener(new ChatTextWatcher(this));
        // The suggestions stay visible and the list stays hidden until addUserMessage swaps them
        // on the first prompt.
        this.chatSection.setVisibility(View.VISIBLE);
        this.chatList.setVisibility(View.GONE);

        updatePremiumViews();

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval lets every screen open fetch fresh values instead of using the
        // cached ones.
        configBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = configBuilder.build();
        remoteConfig.setConfigSettingsAsync(settings);
        HashMap<String, Object> params = new HashMap<>();
        // The default key depends on the app name, so different app builds register different
        // parameter names with the same value.
        params.put(getResources().getString(R.string.app_name).contains("AI Chat") ? "user_of_param_ai_chat" : "use_of_params", "params_value");
        remoteConfig.setDefaultsAsync(params);
        // Passing the activity ties the listener to its lifecycle. ConfigFetchListener gets the
        // fragment and the config instance to act on the fetched values.
        remoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new ConfigFetchListener(this, remoteConfig));

        // The banner is loaded into its container on every view creation.
        AdManager.getInstance().loadBanner(getActivity(), rootView.findViewById(R.id.banner_container), AdSize.BANNER_HEIGHT_50);
        return rootView;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<ChatResp> call, final Response<ChatResp> response) {
        // A reply counts only when it has a parsed body and status 200; anything else goes to
        // parseErrorBody.
        if (response.body() != null && response.raw().code() == HttpURLConnection.HTTP_OK) {
            this.chatResponse = response.body();
            if (this.chatResponse != null) {
                Analytics.logEvent(0L, StringUtils.newBuilder("Prompt token = ").append(this.chatResponse.usage.prompt_tokens).append("\nCompletion Tokens = ").append(this.chatResponse.usage.completion_tokens).append("\n Total Tokens = ").append(this.chatResponse.usage.total_tokens).toString(), "", "event_app_chat_response_generated_successfully");
            }
            // The counter drops for every plan, premium included. Its new value is then stored in
            // the preference helper in free mode, or in the credit plan otherwise.
            this.freeMsgLeft--;
            if (this.creditPlan == null) {
                msgCounter.setDefaultMsgCount(this.freeMsgLeft);
            } else {
                this.creditPlan.availableCredits = this.freeMsgLeft;
                // With a credit plan, a count going from 1 to 0 marks the plan expired, saves zero
                // credits, and re-registers the user. Any other value saves the remaining credits
                // with expired set to false.
                if (this.freeMsgLeft == 0) {
                    this.creditPlan.expired = true;
                    this.creditLoader.new CreditUpdateTask(true, this.freeMsgLeft, this.creditPlan.id).execute(new Void[0]);
                    this.userPlanLoader.new RegisterUserTask(false, true).execute(new Void[0]);
                } else {
                    this.creditPlan.expired = false;
                    this.creditLoader.new CreditUpdateTask(false, this.freeMsgLeft, this.creditPlan.id).execute(new Void[0]);
                }
            }
            updateMessageCount();
            // A new list also clears the adapter, so refreshChatList builds one bound to this list
            // rather than to an old one.
            if (this.messages == null) {
                this.messages = new ArrayList<>();
                this.adapter = null;
            }
            // Every returned choice is added as its own list entry, after the user prompt that
            // addUserMessage already added.
            this.messages.addAll(this.chatResponse.choices);
            this.messageInput.setText("");
            refreshChatList();
            this.isSending = false;
        } else {
            parseErrorBody(response);
        }
        // These run on both the success and the error path, so the typing indicator hides and
        // sending unlocks even after an HTTP error.
        this.typingIndicator.setVisibility(View.GONE);
        this.isSending = false;
    }

    @Override
    public void onAdDismissed() {
        if (this.pendingAction == 1) {
            Analytics.logEvent(0L, "", "", "event_app_chat_inter_ad_dismiss_pressed");
            this.sendButton.setEnabled(true);
            addUserMessage(this.lastPrompt);
            fetchReply();
        }
    }

    @Override
    public void onPurchaseSaved(long userId, AdConfig credits) {
        this.creditPlan = credits;
        // The count is replaced only while it is 0, so a later purchase callback does not wipe a
        // count that is still in use. For example, with freeMsgLeft at 0 and credits holding 50,
        // the count becomes 50. With no credits it falls back to the stored free count.
        int i = this.freeMsgLeft;
        if (credits == null) {
            if (i == 0) {
                this.freeMsgLeft = this.msgCounter.getDefaultMsgCount();
            }
        } else if (i == 0) {
            this.freeMsgLeft = credits.availableCredits;
        }
        updateMessageCount();
    }

    @Override
    public void onUserLoaded(long userId, AdConfig2 userDetails) {
        // The plan from the loader replaces the one read from preferences in onCreateView, and the
        // header and premium views are recomputed.
        this.userPlan = userDetails;
        updatePremiumViews();
    }

    @Override
    public void onAdImpression() {

    }

    public final void updatePremiumViews() {
        // Only the header visibility set in this branch lasts: the lines after it always hide the
        // premium options and the buy button, and always show the counter. For non-premium users
        // the header appears only once the suggestion section is gone, that is after the first
        // prompt.
        if (this.userPlan.isPremium) {
            this.premiumOptions.setVisibility(View.GONE);
            this.buyPremium.setVisibility(View.GONE);
            this.pattiHeader.setVisibility(View.GONE);
        } else {
            this.premiumOptions.setVisibility(View.VISIBLE);
            this.buyPremium.setVisibility(View.VISIBLE);
            if (this.chatSection.getVisibility() == View.GONE) {
                this.pattiHeader.setVisibility(View.VISIBLE);
            }
        }

        // Force hide premium options
        this.premiumOptions.setVisibility(View.GONE);
        this.buyPremium.setVisibility(View.GONE);
        this.freeMsgCount.setVisibility(View.VISIBLE);
    }

    public final void openSubscription(String eventId) {
        Analytics.logEvent(0L, "", "", eventId);
        // This uses the older request-code API, unlike subscriptionLauncher, so its result does
        // not reach the launcher callback that resends prompts.
        startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class), 100);
    }

    public final void refreshChatList() {
        if (this.messages != null && this.messages.size() > 0) {
            // The adapter is built once, from the first non-empty list, and keeps that list
            // reference. Later calls only notify it of changes.
            if (this.adapter == null) {
                this.adapter = new ChatAdapter(getActivity(), this.messages, this.chatItemListener);
                this.chatList.setAdapter(this.adapter);
            } else {
                this.chatList.invalidate();
                this.adapter.notifyDataSetChanged();
            }
        }
        // A new layout manager with stackFromEnd is set on every call, which keeps the list
        // anchored at its newest entry.
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.layoutManager.setStackFromEnd(true);
        this.chatList.setLayoutManager(this.layoutManager);
        this.loadingDialog.dismiss();
        this.typingIndicator.setVisibility(View.GONE);
        ServiceFactory.hideKeyboard(getActivity());
    }

    public void shareMessage() {
        Analytics.logEvent(0L, "", "", "event_app_chat_share_msg_pressed");
        // shareText is set by chatItemListener before this runs, either directly or through the
        // pendingAction handling in onResume.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, this.shareText);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
    }

    public final void updateMessageCount() {
        Analytics.logEvent(0L, String.valueOf(freeMsgLeft), "", "event_app_chat_message_count_updated");
        String message = StringUtils.appendAll(new StringBuilder().append("You have  "), freeMsgLeft, " free messages left. ");
        this.freeMsgCount.setText(message);
        // The buy button is shown when fewer than 10 messages remain and the premium flag is set,
        // for example at 7. This can show it again after updatePremiumViews hid it.
        this.buyPremium.setVisibility(freeMsgLeft < 10 && getActivity().getResources().getBoolean(R.bool.premium_available) ? View.VISIBLE : View.GONE);
    }

    public final void fetchReply() {
        // Without a network the method returns before isSending or the typing indicator changes.
        // The prompt already added by addUserMessage stays in the list, because onFailure does not
        // run.
        if (!ServiceFactory.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "You are not connected to Internet.", Toast.LENGTH_SHORT).show();
            return;
        }
        this.messageInput.setText("");
        this.isSending = true;
        this.typingIndicator.setVisibility(View.VISIBLE);
        this.chatRequest = new ChatRequest();
        this.chatRequest.model = "gpt-3.5-turbo";
        this.chatRequest.temperature = 0.5d;
        // Premium users get a reply limit of 500 tokens and others 200, at a fixed temperature of
        // 0.5.
        this.chatRequest.max_tokens = this.userPlan.isPremium ? 500L : 200L;
        ArrayList<ChatMsgData> apiMessages = new ArrayList<>();
        // Only lastPrompt is sent, as a single user message. Earlier entries in messages are not
        // part of the request.
        ChatMsgData msg = new ChatMsgData();
        msg.content = this.lastPrompt;
        msg.role = "user";
        apiMessages.add(msg);
        this.chatRequest.messages = apiMessages;
        // The key is sent as a bearer token. enqueue runs the call off the main thread, and
        // Retrofit on Android delivers onResponse or onFailure back on the main thread.
        Call<ChatResp> call = ServiceFactory.createService(getActivity(), ServiceFactory.BASE_URL).chatCompletion(StringUtils.newBuilder("Bearer ").append(this.apiKey).toString(), this.chatRequest);
        call.enqueue(this);
    }

    @Override
    public void onImpression() {

    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String suggestion;
        EditText input;
        StringBuilder builder;

        // Each suggestion tap logs an event built from its trimmed text and then falls through to
        // the end, where that text replaces the input box. It does not send anything.
        if (view.getId() == R.id.txtWAE1) {
            suggestion = this.suggestion1.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtWAE2) {
            suggestion = this.suggestion2.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtWAE3) {
            suggestion = this.suggestion3.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtWAE4) {
            suggestion = this.suggestion4.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtWAE5) {
            suggestion = this.suggestion5.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtWAE6) {
            suggestion = this.suggestion6.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtWAE7) {
            suggestion = this.suggestion7.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtWAE8) {
            suggestion = this.suggestion8.getText().toString().trim();
            Analytics.logEvent(0L, "", "", StringUtils.buildEventName(suggestion, StringUtils.newBuilder("event_app_chat_"), "_pressed"));
            input = this.messageInput;
            builder = new StringBuilder();
        } else if (view.getId() == R.id.txtBuyPremium) {
            openSubscription("event_app_chat_go_premium_pressed");
            return;
        } else if (view.getId() == R.id.txtHeaderPattiBuyPremium) {
            openSubscription("event_app_chat_header_patti_go_premium_pressed");
            return;
        } else if (view.getId() != R.id.llSend) {
            if (view.getId() == R.id.imvSendMsg) {
                if (!isSending) {
                    sendMessage();
                    return;
                }
                return;
            } else if (view.getId() == R.id.imvSendAudio) {
                Analytics.logEvent(0L, "", "", "event_app_chat_send_audio_button_pressed");
                return;
            } else {
                return;
            }
        } else if (isSending) {
            return;
        } else {
            sendMessage();
            return;
        }
        // Appending an empty string leaves the suggestion text unchanged, so the input box is set
        // to exactly that text.
        input.setText(builder.append("").append(suggestion).toString());
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // A null plan triggers a lookup, and a null credit plan triggers a plan load using the
        // current user id. Both results arrive in the listener callbacks.
        if (this.userPlan == null) {
            this.userPlanLoader.new LookupUserTask().execute(new Void[0]);
        }
        if (this.creditPlan == null) {
            this.creditLoader.new LoadPlanTask(this.userPlan.userId).execute(new Void[0]);
        }
        // A share deferred by chatItemListener runs on the next resume, whatever the subscription
        // screen returned, and pendingAction is reset first so it runs once.
        if (this.pendingAction == 0) {
            this.pendingAction = -1;
            shareMessage();
        }
    }

    public final void addUserMessage(String text) {
        this.chatSection.setVisibility(View.GONE);
        // The header stays hidden in apps whose name contains "Email" and for premium users.
        if (getResources().getString(R.string.app_name).contains("Email") || this.userPlan.isPremium) {
            this.pattiHeader.setVisibility(View.GONE);
        } else {
            this.pattiHeader.setVisibility(View.VISIBLE);
        }
        this.chatList.setVisibility(View.VISIBLE);
        ChatMsgData msg = new ChatMsgData();
        msg.content = text;
        msg.role = "user";
        ChatData chatData = new ChatData();
        chatData.message = msg;
        // The prompt is stored as a user-role ChatData, so the adapter shows user prompts and
        // reply choices as entries in the same list.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
            this.adapter = null;
        }
        this.messages.add(chatData);
        refreshChatList();
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onDismissed() {
        // This dismissal callback resends without checking pendingAction, unlike onAdDismissed.
        Analytics.logEvent(0L, "", "", "event_app_chat_inter_ad_dismiss_pressed");
        this.sendButton.setEnabled(true);
        addUserMessage(this.lastPrompt);
        fetchReply();
    }

    @Override
    public void onDisplayed() {

    }

    @Override
    public void onAdClicked() {

    }

    public ChatAdapter.ChatItemCallback chatItemListener = new ChatAdapter.ChatItemCallback() {
        @Override
        public void onChatAction(ChatData chatData, int action, int listPosition) {
            // For action 4, the text comes from the list entry at listPosition, not from the
            // chatData argument. For example, a non-premium user is sent to the paywall with
            // pendingAction set to 0, and onResume shares the text afterwards.
            if (action == 4) {
                shareText = messages.get(listPosition).message.content;
                if (userPlan.isPremium) {
                    if (creditPlan != null && creditPlan.expired) {
                        pendingAction = 0;
                        Toast.makeText(getActivity(), "Plan credit completed, please re-subscribe", Toast.LENGTH_LONG).show();
                        openSubscription("event_app_chat_expired_premium_started");
                        return;
                    }
                    shareMessage();
                    return;
                }
                pendingAction = 0;
                openSubscription("event_app_chat_chat_row_share_premium_started");
                return;
            }
            // Action 5 opens the paywall. Every action other than 4 and 5 is ignored.
            if (action != 5) {
                return;
            }
            openSubscription("event_app_chat_chat_row_go_premium_pressed");
        }
    };

    /**
     * registerForActivityResult must be called before the fragment is created, which a field
     * initializer ensures.
     */
    public ActivityResultLauncher<Intent> subscriptionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Only a successful subscription result resends the prompt that was held back when the
            // paywall opened. Any result re-enables the send button that sendMessage disabled.
            sendButton.setEnabled(true);
            if (result.getResultCode() == Activity.RESULT_OK) {
                Analytics.logEvent(0L, "", "", "event_app_chat_callback_from_sub_class");
                addUserMessage(lastPrompt);
                fetchReply();
            }
        }
    });
}
