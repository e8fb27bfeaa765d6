/*
 * Drives a chat screen: suggestion chips fill the input box, and sending appends the user's text
 * to a RecyclerView list and posts a single-message completion request through Retrofit. Each
 * successful reply is appended and spends one message from a counter. That counter comes from
 * purchase data delivered to onPurchaseSaved, or from a stored default when there is none, and is
 * written back to the same place after each reply. Premium state parsed from stored user details
 * sets the reply token limit and which upsell views show, while ad and subscription callbacks
 * resume a held send from inputText.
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

import app.ui.list.ChatAdapter;
import ads.AdManager;
import analytics.FirebaseManager;
import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import androidx.activity.result.contract.ActivityResultContracts;
import dialog.LoadingDialog;
import config.AdConfig2;
import config.AdConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.prefs.AdHelperBuilder;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.ads.InterstitialAdManager;
import chat.ErrorBody;
import chat.ServiceFactory;
import app.util.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Acts as its own click listener, Retrofit callback, user-detail and purchase listener, and
 * listener for two interstitial ad sources; the ad callbacks with empty bodies ignore those
 * events.
 */
public class ChatFragment extends BaseChatFragment implements View.OnClickListener, Callback<ChatResp>, UserDetailsLoader.UserDetailsListener,
		PurchaseHandler.PurchaseCallback, InterstitialAdManager.InterstitialAdCallback, AdManager.InterstitialCallback {
	
	public View rootView;
	public AdHelperBuilder paramsRepository;
	
	public LinearLayoutCompat chatSectionLayout;
	
	public AppCompatTextView explainFirstText, explainSecondText;
	public AppCompatTextView writeFirstText, writeSecondText, writeThirdText;
	public AppCompatTextView translateFirstText, recipeFirstText, mathFirstText;
	
	public RecyclerView chatRecyclerView;
	
	public AppCompatTextView typingText;
	
	public LinearLayoutCompat premiumOptionLayout;
	public AppCompatTextView freeMessageText, buyPremiumText;
	public EditText messageEdit;
	public LinearLayoutCompat sendLayout;
	public ImageView sendImage, sendAudioImage;
	
	/**
	 * Trimmed text of the message being sent; set in sendMessage and reused by the ad and
	 * subscription callbacks that send later, so it must be set before those fire.
	 */
	public String inputText = "";
	/**
	 * Messages left; decremented once per successful reply in onResponse, and replaced from
	 * purchase data in onPurchaseSaved only while it is 0.
	 */
	public int freeMessageCount = 0;
	/**
	 * True while a request is in flight; the send handlers in onClick return early while it is
	 * set, and onResponse and onFailure clear it.
	 */
	public boolean isSending = false;
	/**
	 * Parsed from stored user details in onCreateView and replaced in onUserLoaded; isPremium
	 * picks the reply token limit and the upsell views.
	 */
	public AdConfig2 premiumState;
	/**
	 * Null until purchase data arrives; while null, the count is kept in paramsRepository's
	 * default count instead of availableCredits.
	 */
	public AdConfig creditState;
	/**
	 * Sent as a Bearer token with every chat request.
	 */
	public String apiToken = "";
	public ChatRequest chatRequest;
	
	/**
	 * chatAdapter is built over this same list, so changes here show after notifyDataSetChanged.
	 */
	public ArrayList<ChatData> chatDataList;
	public ChatAdapter chatAdapter;
	
	public LinearLayoutManager layoutManager;
	public ChatResp chatResponse;
	public LoadingDialog loadingDialog;
	public UserDetailsLoader userLoader;
	public PurchaseHandler creditLoader;
	
	// -1: nothing pending, 0: share the message once back from the subscription screen, 1: send after the ad
	public int pendingAction = -1;
	/**
	 * Value stored in pendingAction to ask onResume to share.
	 */
	public static final int DEFAULT_INDEX = 0;
	/**
	 * Text that shareMessage sends, taken from a tapped chat row.
	 */
	public String lastSharedMessage = "";
	public LinearLayoutCompat headerPattiLayout;
	public AppCompatTextView headerPattiBuyPremiumText;
	public ErrorBody errorResponse;
	
	/**
	 * Row action 4 shares that row's text and action 5 opens the subscription screen; any other
	 * action ID does nothing.
	 */
	public ChatAdapter.ChatItemCallback chatItemListener = new ChatAdapter.ChatItemCallback() {
		
		@Override
		public void onChatAction(ChatData chatData, int actionID, int itemPosition) {
			
			switch (actionID) {
				case 4:
					
					// The text is read from chatDataList by position rather than from chatData,
					// and is kept so onResume can share it after the subscription screen returns.
					lastSharedMessage = chatDataList.get(itemPosition).message.content;
					if (premiumState.isPremium) {
						
						// A premium user whose plan is expired is sent to re-subscribe; with no
						// plan record or a live plan, the share happens at once.
						if (creditState != null && creditState.expired) {
							pendingAction = DEFAULT_INDEX;
							Toast.makeText(getActivity(), "Plan credit completed, please re-subscribe", Toast.LENGTH_LONG).show();
							openSubscription("event_app_chat_expired_premium_started");
							return;
						} else {
							shareMessage();
							return;
						}
					}
					// Non-premium users are sent to subscribe, and onResume runs the share when
					// they come back.
					pendingAction = DEFAULT_INDEX;
					openSubscription("event_app_chat_chat_row_share_premium_started");
					break;
				
				case 5:
					openSubscription("event_app_chat_chat_row_go_premium_pressed");
					break;
			}
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_chat, container, false);
		FirebaseManager.logEvent(0, "", "", "event_app_chat_screen_shown");
		
		loadingDialog = new LoadingDialog(getActivity());
		paramsRepository = new AdHelperBuilder(getActivity());
		// updatePremiumViews dereferences premiumState a few lines below, so the stored user
		// details must parse to a non-null object.
		premiumState = (AdConfig2) AppUtils.fromJson(paramsRepository.getUserDetails(), AdConfig2.class);
		// These loaders report back through onUserLoaded and onPurchaseSaved on this fragment.
		userLoader = new UserDetailsLoader(getActivity(), this);
		creditLoader = new PurchaseHandler(getActivity(), this);
		
		chatSectionLayout = rootView.findViewById(R.id.llChatSectionMain);
		explainFirstText = rootView.findViewById(R.id.txtExplainFirst);
		explainSecondText = rootView.findViewById(R.id.txtExplainSecond);
		writeFirstText = rootView.findViewById(R.id.txtWEFirst);
		writeSecondText = rootView.findViewById(R.id.txtWESecond);
		writeThirdText = rootView.findViewById(R.id.txtWEThird);
		translateFirstText = rootView.findViewById(R.id.txtTranslateFirst);
		LinearLayoutCompat explainLayout = rootView.findViewById(R.id.llExplain);
		LinearLayoutCompat writeEditLayout = rootView.findViewById(R.id.llWriteEdit);
		LinearLayoutCompat translateLayout = rootView.findViewById(R.id.llTranslate);
		LinearLayoutCompat writeEmailLayout = rootView.findViewById(R.id.llWriteAnEmail);
		LinearLayoutCompat recipeLayout = rootView.findViewById(R.id.llGetRecipe);
		LinearLayoutCompat mathLayout = rootView.findViewById(R.id.llDoMath);
		recipeFirstText = rootView.findViewById(R.id.txtGRFirst);
		mathFirstText = rootView.findViewById(R.id.txtDMFirst);
		chatRecyclerView = rootView.findViewById(R.id.rvChat);
		typingText = rootView.findViewById(R.id.txtTyping);
		premiumOptionLayout = rootView.findViewById(R.id.llPremiumOption);
		freeMessageText = rootView.findViewById(R.id.txtTotalFreeMsg);
		buyPremiumText = rootView.findViewById(R.id.txtBuyPremium);
		messageEdit = rootView.findViewById(R.id.eTextMsg);
		sendLayout = rootView.findViewById(R.id.llSend);
		sendImage = rootView.findViewById(R.id.imvSendMsg);
		sendAudioImage = rootView.findViewById(R.id.imvSendAudio);
		headerPattiLayout = rootView.findViewById(R.id.llHeaderPatti);
		AppCompatTextView headerPattiMsgText = rootView.findViewById(R.id.txtHeaderPattiMsg);
		headerPattiBuyPremiumText = rootView.findViewById(R.id.txtHeaderPattiBuyPremium);
		
		explainFirstText.setOnClickListener(this);
		explainSecondText.setOnClickListener(this);
		writeFirstText.setOnClickListener(this);
		writeSecondText.setOnClickListener(this);
		writeThirdText.setOnClickListener(this);
		translateFirstText.setOnClickListener(this);
		recipeFirstText.setOnClickListener(this);
		mathFirstText.setOnClickListener(this);
		buyPremiumText.setOnClickListener(this);
		headerPattiBuyPremiumText.setOnClickListener(this);
		sendLayout.setOnClickListener(this);
		sendImage.setOnClickListener(this);
		sendAudioImage.setOnClickListener(this);
		messageEdit.addTextChangedListener(new ChatTextWatcher(this));
		
		// The suggestion section shows first; addUserMessage hides it and shows the list once a
		// message is added.
		chatSectionLayout.setVisibility(View.VISIBLE);
		chatRecyclerView.setVisibility(View.GONE);
		updatePremiumViews();
		
		// Fetch the API token from remote config
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
		// A zero minimum interval makes every fetch go to the server instead of reusing a cached
		// result.
		settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
		FirebaseRemoteConfigSettings settings = settingsBuilder.build();
		remoteConfig.setConfigSettingsAsync(settings);
		HashMap<String, Object> defaults = new HashMap<>();
		// The key depends on whether the app name contains "AI Chat", the same two keys
		// ConfigFetchListener reads.
		defaults.put(getResources().getString(R.string.app_name).contains("AI Chat")
				? "user_of_param_ai_chat" : "use_of_params", "params_value");
		remoteConfig.setDefaultsAsync(defaults);
		// Binding the listener to the activity drops it if the activity stops before the fetch
		// completes.
		remoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), new ParamsTaskListener(this, remoteConfig));
		
		AdManager.getInstance().loadBanner(getActivity(),
				rootView.findViewById(R.id.banner_container), AdSize.BANNER_HEIGHT_50);
		return rootView;
	}
	
	/**
	 * A nonzero count is kept; at 0 it becomes the stored default when there is no plan, or the
	 * plan's availableCredits. Example: count 0 with 25 availableCredits gives 25, while count 3
	 * stays 3.
	 */
	@Override
	public void onPurchaseSaved(long purchaseTimestamp, AdConfig paramsNew) {
		this.creditState = paramsNew;
		if (creditState == null) {
			if (freeMessageCount == 0) {
				freeMessageCount = paramsRepository.getDefaultMsgCount();
			}
		} else {
			if (freeMessageCount == 0) {
				freeMessageCount = creditState.availableCredits;
			}
		}
		updateMessageCount();
	}
	
	/**
	 * Reloads user details or plan data that are still missing, then runs a share held in
	 * pendingAction 0, resetting it first so a later resume does not share again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (premiumState == null) {
			userLoader.new LookupUserTask().execute();
		}
		if (creditState == null) {
			creditLoader.new LoadPlanTask(premiumState.userId).execute();
		}
		if (pendingAction == 0) {
			pendingAction = -1;
			shareMessage();
		}
		
	}
	
	/**
	 * Suggestion chips copy their trimmed text into messageEdit and log an event named after it;
	 * the send layout and send icon both call sendMessage unless a request is running; the audio
	 * icon only logs.
	 */
	@Override
	public void onClick(View buttonView) {
		
		if (buttonView.getId() == R.id.txtExplainFirst) {
			String suggestion = explainFirstText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtExplainSecond) {
			String suggestion = explainSecondText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtWEFirst) {
			String suggestion = writeFirstText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtWESecond) {
			String suggestion = writeSecondText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtWEThird) {
			String suggestion = writeThirdText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtTranslateFirst) {
			String suggestion = translateFirstText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtGRFirst) {
			String suggestion = recipeFirstText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtDMFirst) {
			String suggestion = mathFirstText.getText().toString().trim();
			FirebaseManager.logEvent(0, "", "", "event_app_chat_" + suggestion + "_pressed");
			messageEdit.setText("" + suggestion);
		} else if (buttonView.getId() == R.id.txtBuyPremium) {
			
			openSubscription("event_app_chat_go_premium_pressed");
			
		} else if (buttonView.getId() == R.id.txtHeaderPattiBuyPremium) {
			
			openSubscription("event_app_chat_header_patti_go_premium_pressed");
			
		} else if (buttonView.getId() == R.id.llSend) {
			
			if (isSending) {
				return;
			}
			sendMessage();
			
		} else if (buttonView.getId() == R.id.imvSendMsg) {
			
			if (isSending) {
				return;
			}
			sendMessage();
			
		} else if (buttonView.getId() == R.id.imvSendAudio) {
			
			FirebaseManager.logEvent(0, "", "", "event_app_chat_send_audio_button_pressed");
		}
		
	}
	
	/**
	 * Parses the error body as ErrorBody and toasts its message; a null body, unparseable JSON or
	 * a null result from requireNonNull all fall to the generic retry toast.
	 */
	public final void handleErrorResponse(Response<ChatResp> response) {
		
		try {
			StringBuilder body = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.errorBody().byteStream()));
			String inputLine;
			try {
				// Lines are joined without their breaks, which JSON parsing does not need.
				while ((inputLine = reader.readLine()) != null)
					body.append(inputLine);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				reader.close();
			}
			errorResponse = AppUtils.fromJson(body.toString(), ErrorBody.class);
			Objects.requireNonNull(errorResponse);
			Toast.makeText(getContext(), errorResponse.getError().getMessage(), Toast.LENGTH_SHORT).show();
			
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error, Please try again", Toast.LENGTH_SHORT).show();
			return;
		}
		
	}
	
	/**
	 * Registered as a field initializer so registration happens before the fragment is created, as
	 * the Activity Result API requires. On RESULT_OK it re-enables the send icon and sends the
	 * held inputText; any other result leaves the message unsent.
	 */
	public ActivityResultLauncher<Intent> subscriptionLauncher =
			registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
					new ActivityResultCallback<ActivityResult>() {
						@Override
						public void onActivityResult(ActivityResult result) {
							if (result.getResultCode() == Activity.RESULT_OK) {
								FirebaseManager.logEvent(0, "", "", "event_app_chat_callback_from_sub_class");
								sendImage.setEnabled(true);
								addUserMessage(inputText);
								sendChatRequest();
							}
						}
					}
			);
	
	/**
	 * Sends only the current inputText as one user message, so earlier turns are not included.
	 * With no network it only toasts, and the user bubble added by the caller stays in the list.
	 */
	public final void sendChatRequest() {
		
		if (ServiceFactory.isNetworkAvailable(getActivity())) {
			
			// Clearing the box and setting isSending before enqueueing makes repeat taps return
			// early until onResponse or onFailure.
			messageEdit.setText("");
			isSending = true;
			typingText.setVisibility(View.VISIBLE);
			
			{
				chatRequest = new ChatRequest();
				
				// Set the model (engine) to be used for the completion
				
				{
					chatRequest.model = "gpt-3.5-turbo";
				}
				
				// Control the randomness of the completion
				
				{
					chatRequest.temperature = .5f;
				}
				
				// Set the maximum number of tokens for the completion
				
				{
					// Premium allows 500, others 200.
					chatRequest.max_tokens = premiumState.isPremium ? 500 : 200;
				}
				
				ChatMsgData msgData = new ChatMsgData();
				msgData.content = inputText;
				msgData.role = "user";
				
				ArrayList<ChatMsgData> msgDataArrayList = new ArrayList<>();
				msgDataArrayList.add(msgData);
				chatRequest.messages = msgDataArrayList;
			}
			
			String auth = "Bearer " + apiToken;
			
			Call<ChatResp> apiCall = ServiceFactory.createService(getActivity(), ServiceFactory.BASE_URL)
					.chatCompletion(auth, chatRequest);
			
			// Asynchronous; Retrofit reports back through onResponse or onFailure on this
			// fragment.
			apiCall.enqueue(this);
			
		} else {
			
			Toast.makeText(getActivity(), "You are not connected to Internet.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onResponse(Call<ChatResp> apiCall, Response<ChatResp> response) {
		
		// A non-200 code or an empty body goes to handleErrorResponse without touching the count
		// or the list.
		if (response.body() == null || response.raw().code() != HttpURLConnection.HTTP_OK) {
			
			handleErrorResponse(response);
			
		} else {
			
			chatResponse = response.body();
			
			if (chatResponse != null) {
				String tokenText = "Prompt token = " + chatResponse.usage.prompt_tokens + "\n" + "Completion Tokens = " + chatResponse.usage.completion_tokens + "\n" + " Total Tokens = " + chatResponse.usage.total_tokens;
				
				FirebaseManager.logEvent(0, tokenText, "",
						"event_app_chat_response_generated_successfully");
			}
			
			// Example: 5 left becomes 4; with no plan, 4 is saved as the default count; with a
			// plan, availableCredits becomes 4 and a CreditUpdateTask carries 4 with expired
			// false.
			freeMessageCount--;
			
			if (creditState == null) {
				paramsRepository.setDefaultMsgCount(freeMessageCount);
			} else {
				creditState.availableCredits = freeMessageCount;
				// At 0 the plan is marked expired, which sendMessage and the share action check,
				// and a RegisterUserTask also runs.
				if (freeMessageCount == 0) {
					creditState.expired = true;
					creditLoader.new CreditUpdateTask(true, freeMessageCount, creditState.id).execute();
					userLoader.new RegisterUserTask(false, true).execute();
				} else {
					creditState.expired = false;
					creditLoader.new CreditUpdateTask(false, freeMessageCount, creditState.id).execute();
				}
			}
			
			updateMessageCount();
			
			// Resetting chatAdapter makes refreshChatList build a fresh adapter over the new list.
			if (chatDataList == null) {
				chatDataList = new ArrayList<>();
				chatAdapter = null;
			}
			
			// chatResponse is non-null here because a null body was already routed to the error
			// branch, and every returned choice is appended.
			chatDataList.addAll(chatResponse.choices);
			messageEdit.setText("");
			refreshChatList();
			isSending = false;
		}
		
		// Runs after both branches so the typing indicator and the send lock clear on errors too.
		typingText.setVisibility(View.GONE);
		isSending = false;
	}
	
	@Override
	public void onAdImpression() {
	
	}
	
	@Override
	public void onDisplayed() {
	
	}
	
	@Override
	public void onAdShown() {
	
	}
	
	@Override
	public void onAdClicked() {
	
	}
	
	@Override
	public void onImpression() {
	
	}
	
	/**
	 * Sends the held message whenever this ad is dismissed, unlike onAdDismissed, which requires
	 * pendingAction 1.
	 */
	@Override
	public void onDismissed() {
		FirebaseManager.logEvent(0, "", "", "event_app_chat_inter_ad_dismiss_pressed");
		sendImage.setEnabled(true);
		addUserMessage(inputText);
		sendChatRequest();
	}
	
	@Override
	public void onFailure(Call<ChatResp> apiCall, Throwable t) {
		
		// Drops the most recent list item, the user bubble appended before the request was sent.
		chatDataList.remove(chatDataList.size() - 1);
		refreshChatList();
		FirebaseManager.logEvent(0, "", t.getMessage(), "event_app_chat_send_msg_error_occurred");
		
		Toast.makeText(getActivity(), "Error :- " + t.getMessage() + "\nPlease retry", Toast.LENGTH_SHORT).show();
		isSending = false;
	}
	
	/**
	 * When both premium_available and show_paywall_at_send_click are true, a failed ad opens the
	 * paywall through subscriptionLauncher, which sends on RESULT_OK; otherwise the held message
	 * is sent only if pendingAction is 1.
	 */
	@Override
	public void onAdShowFailed(com.google.android.gms.ads.AdError adFailure) {
		if (getActivity().getResources().getBoolean(R.bool.premium_available) &&
				getActivity().getResources().getBoolean(R.bool.show_paywall_at_send_click)) {
			FirebaseManager.logEvent(0, "", "", "event_app_chat_inter_ad_show_failed");
			
			Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
			
			intent.putExtra("startAsResult", true);
			subscriptionLauncher.launch(intent, null);
		} else {
			
			if (pendingAction == 1) {
				sendImage.setEnabled(true);
				addUserMessage(inputText);
				sendChatRequest();
			}
		}
	}
	
	/**
	 * Same paywall rule as onAdShowFailed for the other ad source, but without the paywall it
	 * sends regardless of pendingAction.
	 */
	@Override
	public void onAdError(AdError adError) {
		if (getActivity().getResources().getBoolean(R.bool.premium_available) &&
				getActivity().getResources().getBoolean(R.bool.show_paywall_at_send_click)) {
			FirebaseManager.logEvent(0, "", "", "event_app_chat_inter_ad_show_failed");
			
			Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
			
			intent.putExtra("startAsResult", true);
			subscriptionLauncher.launch(intent, null);
		} else {
			sendImage.setEnabled(true);
			addUserMessage(inputText);
			sendChatRequest();
		}
	}
	
	@Override
	public void onClicked() {
	
	}
	
	@Override
	public void onAdDismissed() {
		if (pendingAction == 1) {
			FirebaseManager.logEvent(0, "", "", "event_app_chat_inter_ad_dismiss_pressed");
			sendImage.setEnabled(true);
			addUserMessage(inputText);
			sendChatRequest();
		}
	}
	
	/**
	 * Switches from the suggestion section to the list, shows the header upsell strip only for
	 * non-premium users in apps whose name lacks "Email", and appends a user-role item.
	 */
	public final void addUserMessage(String text) {
		chatSectionLayout.setVisibility(View.GONE);
		
		if (getResources().getString(R.string.app_name).contains("Email") || premiumState.isPremium) {
			headerPattiLayout.setVisibility(View.GONE);
		} else {
			headerPattiLayout.setVisibility(View.VISIBLE);
		}
		
		chatRecyclerView.setVisibility(View.VISIBLE);
		
		ChatMsgData userMessage = new ChatMsgData();
		userMessage.content = text;
		userMessage.role = "user";
		
		ChatData chatItem = new ChatData();
		chatItem.message = userMessage;
		
		if (chatDataList == null) {
			chatDataList = new ArrayList<>();
			chatAdapter = null;
		}
		
		chatDataList.add(chatItem);
		refreshChatList();
	}
	
	public final void updatePremiumViews() {
		
		// For non-premium users, the header strip appears only once the suggestion section is
		// hidden, that is after the first message.
		if (premiumState.isPremium) {
			
			premiumOptionLayout.setVisibility(View.GONE);
			buyPremiumText.setVisibility(View.GONE);
			headerPattiLayout.setVisibility(View.GONE);
		} else {
			premiumOptionLayout.setVisibility(View.VISIBLE);
			buyPremiumText.setVisibility(View.VISIBLE);
			
			if (chatSectionLayout.getVisibility() == View.GONE) {
				headerPattiLayout.setVisibility(View.VISIBLE);
			}
		}
		
		premiumOptionLayout.setVisibility(View.GONE);
		buyPremiumText.setVisibility(View.GONE);
		freeMessageText.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Starts the subscription screen with request code 100; a share held in pendingAction is then
	 * run by onResume rather than by subscriptionLauncher.
	 */
	public final void openSubscription(String eventName) {
		FirebaseManager.logEvent(0, "", "", eventName);
		startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class), 100);
	}
	
	@Override
	public void onUserLoaded(long timestamp, AdConfig2 config) {
		this.premiumState = config;
		updatePremiumViews();
	}
	
	/**
	 * Builds the adapter when the list first holds items and afterwards only notifies it. Each
	 * call sets a new stack-from-end layout manager so the newest message stays in view, then
	 * dismisses the loading dialog and hides the typing text and keyboard.
	 */
	public final void refreshChatList() {
		
		if (chatDataList != null && chatDataList.size() > 0) {
			if (chatAdapter == null) {
				chatAdapter = new ChatAdapter(getActivity(), chatDataList, chatItemListener);
				chatRecyclerView.setAdapter(chatAdapter);
			} else {
				chatRecyclerView.invalidate();
				chatAdapter.notifyDataSetChanged();
			}
		}
		
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setStackFromEnd(true);
		chatRecyclerView.setLayoutManager(layoutManager);
		
		loadingDialog.dismiss();
		typingText.setVisibility(View.GONE);
		
		ServiceFactory.hideKeyboard(getActivity());
	}
	
	/**
	 * Opens a system chooser titled with the app name to send lastSharedMessage as plain text.
	 */
	public void shareMessage() {
		
		FirebaseManager.logEvent(0, "", "", "event_app_chat_share_msg_pressed");
		
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, lastSharedMessage);
		startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
	}
	
	public final void updateMessageCount() {
		
		FirebaseManager.logEvent(0, String.valueOf(freeMessageCount), "", "event_app_chat_message_count_updated");
		
		String countText = "You have  " + freeMessageCount + " free messages left. ";
		freeMessageText.setText("" + countText);
		
		// Shows the buy button when fewer than 10 remain and premium is offered. Example: 9 left
		// shows it, 10 hides it.
		if (freeMessageCount < 10 && getActivity().getResources().getBoolean(R.bool.premium_available)) {
			buyPremiumText.setVisibility(View.VISIBLE);
		} else {
			buyPremiumText.setVisibility(View.GONE);
		}
	}
	
	public final void sendMessage() {

			inputText = messageEdit.getText().toString().trim();
			FirebaseManager.logEvent(0, inputText, "", "event_app_chat_send_button_pressed");
			
			
			// Empty or whitespace-only input only toasts and sends nothing.
			if (inputText.length() == 0) {
				Toast.makeText(getActivity(), "Please enter some text", Toast.LENGTH_SHORT).show();
				return;
			}
			
			int freeMessagesDefault = getActivity().getResources().getInteger(R.integer.default_free_msg_count);
			
			// Non-premium users with an expired plan, or with no plan and a free count of 0, are
			// sent to the subscription screen instead of sending.
			if (!premiumState.isPremium) {
				
				if (creditState != null) {
					
					if (creditState.expired) {
						Toast.makeText(getActivity(), "Plan credit completed, please re-subscribe", Toast.LENGTH_LONG).show();
						openSubscription("event_app_chat_expired_premium_started");
						return;
					}
					return;
					
				} else {
					if (freeMessageCount == 0) {
						openSubscription("event_app_chat_premium_started");
						return;
					}
				}
			}
			
			// addUserMessage must run first: its refreshChatList hides the typing text, which
			// sendChatRequest then shows again.
			addUserMessage(inputText);
			sendChatRequest();
	}
	
	
}
