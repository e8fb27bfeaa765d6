/*
 * Builds the form where the user describes a piece of AI writing, turns the inputs into one prompt
 * sentence and hands it to AIResultActivity. onCreateView picks which input sections and chip
 * groups appear by testing the app_name string resource for words such as "Email" or "Story", and
 * by contentType. Chip taps reach selectionListener, which copies the chosen label into tone,
 * length, essayType, citationStyle or platform. The Write For Me click checks every visible field,
 * then checks premiumStatus and adId, and then either opens the purchase flow or calls
 * launchGeneration. premiumStatus, adConfig and adId are filled by callbacks from the loaders that
 * onResume starts.
 */
package app.ai.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import app.ui.list.ToneAdapter;

import com.app.ai.summary.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.facebook.ads.AdError;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import com.lib.chat.gpt.main.custom.WrapLayout;

import app.chat.BaseChatFragment;

import app.billing.BillingManager;
import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import app.util.AppUtils;
import ads.AdManager;
import analytics.Analytics;
import app.prefs.AdHelperBuilder;
import model.ChoiceItem;
import config.AdConfig;
import config.AdConfig2;
import strings.StringUtils;

import java.util.ArrayList;

/**
 * Acts as the click listener for the close and Write For Me buttons and as the callback for both
 * loaders. It also receives the interstitial callbacks, whose bodies are empty.
 */
public class CreateAiFragment extends BaseChatFragment implements View.OnClickListener, UserDetailsLoader.UserDetailsListener, PurchaseHandler.PurchaseCallback, AdManager.InterstitialCallback {

    public View rootView;
    public Toolbar toolbar;
    public ImageView closeButton;
    public LinearLayoutCompat fromNameSection;
    public EditText fromNameInput;
    public LinearLayoutCompat toNameSection;
    public EditText toNameInput;
    public LinearLayoutCompat emailReplySection;
    public EditText emailReplyInput;
    public LinearLayoutCompat keyPointsSection;
    public AppCompatTextView keyPointsLabel;
    public EditText topicInput;
    public LinearLayoutCompat keywordsSection;
    public EditText keywordsInput;
    public AppCompatTextView toneLabel;
    public AppCompatTextView lengthLabel;
    /**
     * Each chip group has a list, an adapter, a WrapLayout and a section. Each list entry has a
     * label and a selected flag, and at most one entry per list is selected once it has been built
     * or tapped.
     */
    public ArrayList<ChoiceItem> toneItems, lengthItems, typeItems, citationItems, platformItems;
    /**
     * An adapter is created once per group with its group code (0 to 4). That code comes back as
     * the type argument of onItemSelected.
     */
    public ToneAdapter toneAdapter, lengthAdapter, typeAdapter, citationAdapter, platformAdapter;
    public WrapLayout toneWrap, lengthWrap, typeWrap, citationWrap, platformWrap;
    public LinearLayoutCompat toneSection, lengthSection, typeSection, citationSection, platformSection;
    public LinearLayoutCompat charNameSection, charDetailsSection;
    public EditText charNameInput, charDetailsInput;
    public RelativeLayout writeForMeButton;
    /**
     * Starts as the stored user-details JSON parsed in onCreateView and is replaced by
     * onUserLoaded. Its isPremium flag decides whether the credit check in onClick applies.
     */
    public AdConfig2 premiumStatus;
    /**
     * Stays null until onPurchaseSaved runs. While null, each onResume asks configFetcher to load
     * the plan again.
     */
    public AdConfig adConfig;
    public AdHelperBuilder serviceClient;
    /**
     * Built with this fragment as its UserDetailsListener, so LookupUserTask reports back through
     * onUserLoaded.
     */
    public UserDetailsLoader plansFetcher;
    /**
     * Built with this fragment as its PurchaseCallback, so LoadPlanTask reports back through
     * onPurchaseSaved.
     */
    public PurchaseHandler configFetcher;

    /**
     * The system uses this constructor when it recreates the fragment. topic and contentType then
     * come only from the arguments bundle read in onCreateView.
     */
    public CreateAiFragment() {
    }

    /**
     * Remaining message count for a non-premium user. It is filled at most once by
     * onPurchaseSaved, and while it is 0, Write For Me opens the purchase flow instead of
     * generating.
     */
    public int adId = 0;
    /**
     * Chooses the variant inside an app. In the branches below, 1 is an email reply, 2 a tweet
     * thread, 3 a tweet reply, 4 a character sketch or ebook titles, 5 an outline and 6 a plot
     * twist or article; other values keep the base prompt.
     */
    public int contentType = 0;

    /**
     * Choice fields start empty. Building a chip list takes its first entry, the one drawn as
     * selected, into tone, length, essayType, citationStyle or platform until onItemSelected fires
     * for that group.
     */
    public String fromName = "", toName = "", replyEmail = "", topic = "", keywords = "", platform = "", tone = "", length = "", essayType = "", citationStyle = "";
    public String characterName = "", characterDetails = "";

    public CreateAiFragment(String topic, int contentType) {
        this.topic = topic;
        this.contentType = contentType;
        // Kept in the arguments too, as the system recreates the fragment with the empty constructor.
        Bundle args = new Bundle();
        args.putString("topic", topic);
        args.putInt("type", contentType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_create, container, false);
        // Overwrites the constructor values with the bundle, which is the only source of topic and
        // type after the fragment is recreated.
        if (getArguments() != null) {
            topic = getArguments().getString("topic");
            contentType = getArguments().getInt("type");
        }

        Analytics.logEvent(0l, "", "", "event_app_create_ai_shown");

        serviceClient = new AdHelperBuilder(getActivity());
        // Reads whatever user details were stored earlier. This gives onClick a premium flag
        // before the network lookup in onResume has answered.
        premiumStatus = AppUtils.fromJson(serviceClient.getUserDetails(), AdConfig2.class);
        plansFetcher = new UserDetailsLoader(getActivity(), this);
        configFetcher = new PurchaseHandler(getActivity(), this);
        // The toolbar is looked up in the host activity, not in this layout, so any activity
        // hosting this fragment must contain R.id.toolbar.
        toolbar = getActivity().findViewById(R.id.toolbar);
        AppCompatTextView pageHeading = rootView.findViewById(R.id.txtHeading);
        closeButton = rootView.findViewById(R.id.imvClose);
        fromNameSection = rootView.findViewById(R.id.llFromName);
        fromNameInput = rootView.findViewById(R.id.eTextFromName);

        toNameSection = rootView.findViewById(R.id.llToName);
        toNameInput = rootView.findViewById(R.id.eTextToName);

        emailReplySection = rootView.findViewById(R.id.llEmailReply);
        emailReplyInput = rootView.findViewById(R.id.eTextTypeEmail);

        keyPointsSection = rootView.findViewById(R.id.llKeyPoints);
        keyPointsLabel = rootView.findViewById(R.id.txtKeyPoints);
        topicInput = rootView.findViewById(R.id.eTextWriteTopic);

        keywordsSection = rootView.findViewById(R.id.llKeywords);
        keywordsInput = rootView.findViewById(R.id.eTextKeywords);

        typeSection = rootView.findViewById(R.id.llSelectType);
        AppCompatTextView typeLabel = rootView.findViewById(R.id.txtLabelType);
        typeWrap = rootView.findViewById(R.id.wlType);

        citationSection = rootView.findViewById(R.id.llSelectCitation);
        AppCompatTextView citationLabel = rootView.findViewById(R.id.txtLabelCitation);
        citationWrap = rootView.findViewById(R.id.wlCitation);

        platformSection = rootView.findViewById(R.id.llSelectPlatform);
        AppCompatTextView platformLabel = rootView.findViewById(R.id.txtLabelPlatform);
        platformWrap = rootView.findViewById(R.id.wlPlatform);

        toneSection = rootView.findViewById(R.id.llSelectTone);
        toneLabel = rootView.findViewById(R.id.txtLabelTone);
        toneWrap = rootView.findViewById(R.id.wlTones);

        lengthSection = rootView.findViewById(R.id.llSelectLength);
        lengthLabel = rootView.findViewById(R.id.txtLabelLength);
        lengthWrap = rootView.findViewById(R.id.wlLength);

        charNameSection = rootView.findViewById(R.id.llCharName);
        AppCompatTextView charNameLabel = rootView.findViewById(R.id.txtCharName);
        charNameInput = rootView.findViewById(R.id.eTextCharName);

        charDetailsSection = rootView.findViewById(R.id.llCharDetails);
        AppCompatTextView charDetailsLabel = rootView.findViewById(R.id.txtCharDetails);
        charDetailsInput = rootView.findViewById(R.id.eTextCharDetails);

        writeForMeButton = rootView.findViewById(R.id.rlWriteForMe);

        closeButton.setOnClickListener(this);
        writeForMeButton.setOnClickListener(this);

        // Only the topic field gets this touch handler; the other inputs use default touch
        // handling.
        topicInput.setOnTouchListener(new FocusTouchListener(this));

        // Default title. The Email branch and the contentType cases in the Story, Novel and E-Book
        // branches replace it below.
        toolbar.setTitle("" + getResources().getString(R.string.label_home_create_ai));

        // Only the first matching branch of this chain runs, so the order of the word tests
        // matters. For example, a name containing both "Email" and "Story" gets the Email layout.
        if (getActivity().getResources().getString(R.string.app_name).contains("Email")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            fromNameSection.setVisibility(View.VISIBLE);
            toNameSection.setVisibility(View.VISIBLE);
            populateTones();
            populateLengths();
            // A reply also needs the original email text. Showing this section makes onClick
            // require it.
            if (contentType == 1) emailReplySection.setVisibility(View.VISIBLE);
            if (contentType == 1)
                toolbar.setTitle("" + getResources().getString(R.string.label_create_ai_email_reply));
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Story")
                || StringUtils.resourceContains(this, R.string.app_name, "Novel")) {
            toneLabel.setText("" + getResources().getString(R.string.label_select_genre));
            lengthLabel.setText("" + getResources().getString(R.string.label_select_style));

            populateGenres();
            // The style list is built here rather than through populateLengths. It uses adapter
            // code 1, so taps on it still go to the length branch of selectionListener.
            String[] styleList = getResources().getStringArray(R.array.ai_create_section_style_list);
            lengthItems = new ArrayList();
            for (int i = 0; i < styleList.length; i++) {
                ChoiceItem nItem = new ChoiceItem();
                nItem.label = styleList[i];
                if (i == 0) nItem.selected = true;
                else nItem.selected = false;
                lengthItems.add(nItem);
            }
            // The first style is preselected, so length holds a real label even if the user never
            // taps. The array must have at least one entry or this index fails.
            length = styleList[0];
            if (lengthItems != null) {
                if (lengthItems.size() > 0) {
                    if (lengthAdapter == null) {
                        lengthAdapter = new ToneAdapter(getActivity(), lengthItems, selectionListener, 1);
                        lengthWrap.setAdapter(lengthAdapter);
                    } else {
                        lengthWrap.invalidate();
                        lengthAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Shown explicitly because this branch builds its own adapter instead of calling
            // refreshLengthList, which would show the section.
            lengthSection.setVisibility(View.VISIBLE);

            keyPointsSection.setVisibility(View.VISIBLE);

            // A character sketch needs only a name and details. Hiding the key-points section also
            // stops onClick from requiring a topic.
            if (contentType == 4) {
                toolbar.setTitle("" + getResources().getString(R.string.label_3rd_cs_heading_1));
                charNameSection.setVisibility(View.VISIBLE);
                charDetailsSection.setVisibility(View.VISIBLE);

                // This is set after the VISIBLE call above, so for contentType 4 the later GONE
                // wins.
                keyPointsSection.setVisibility(View.GONE);
                toneSection.setVisibility(View.GONE);
                lengthSection.setVisibility(View.GONE);

            } else if (contentType == 5) {
                toolbar.setTitle("" + getResources().getString(R.string.label_3rd_cs_heading_2));
            } else if (contentType == 6) {
                toolbar.setTitle("" + getResources().getString(R.string.label_3rd_cs_heading_3));
            }
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Essay")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            populateTones();
            populateTypes();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Paragraph")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            // Hidden explicitly, so onClick never asks for the names in this app.
            fromNameSection.setVisibility(View.GONE);
            toNameSection.setVisibility(View.GONE);
            populateTones();
            populateLengths();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "E-Book")) {
            // The visible keywords section makes keywords a required field in onClick.
            keywordsSection.setVisibility(View.VISIBLE);
            keyPointsSection.setVisibility(View.VISIBLE);
            toneSection.setVisibility(View.VISIBLE);
            lengthSection.setVisibility(View.VISIBLE);
            keyPointsLabel.setText("" + getResources().getString(R.string.label_topic));

            populateTones();
            populateLengths();

            // Titles (4) need no tone or length, so both groups are hidden. Plot twist (6) drops
            // only the length group, while outline (5) keeps both.
            if (contentType == 4) {
                toolbar.setTitle("" + getResources().getString(R.string.label_3rd_cs_heading_1));
                toneSection.setVisibility(View.GONE);
                lengthSection.setVisibility(View.GONE);
            } else if (contentType == 5) {
                toolbar.setTitle("" + getResources().getString(R.string.label_3rd_cs_heading_2));
            } else if (contentType == 6) {
                toolbar.setTitle("" + getResources().getString(R.string.label_3rd_cs_heading_3));
                lengthSection.setVisibility(View.GONE);
            }
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Blog")) {
            // The blog prompt quotes keywords directly, so they are required here.
            keywordsSection.setVisibility(View.VISIBLE);
            keyPointsSection.setVisibility(View.VISIBLE);
            keyPointsLabel.setText("" + getResources().getString(R.string.label_topic));

            populateTones();
            populateLengths();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Academic")) {
            // Academic reuses the type chip group for essayType and adds a citation group.
            keyPointsLabel.setText("" + getResources().getString(R.string.label_topic));
            keyPointsSection.setVisibility(View.VISIBLE);
            populateTones();
            populateTypes();

            // The citation list is filled here, before populateCitations, because that method only
            // binds an existing citationItems list and does not build one.
            String[] citationStyleList = getResources().getStringArray(R.array.ai_create_section_citation_list);
            citationItems = new ArrayList();
            for (int i = 0; i < citationStyleList.length; i++) {
                ChoiceItem nItem = new ChoiceItem();
                nItem.label = citationStyleList[i];
                if (i == 0) nItem.selected = true;
                else nItem.selected = false;
                citationItems.add(nItem);
            }
            citationStyle = citationStyleList[0];
            populateCitations();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Tweet")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            toneSection.setVisibility(View.VISIBLE);
            // A tweet reply (3) asks for the tweet text instead of a topic. The same topic field
            // carries either one into the prompt.
            if (this.contentType == 3)
                keyPointsLabel.setText("" + getResources().getString(R.string.label_enter_the_tweet));
            else
                keyPointsLabel.setText("" + getResources().getString(R.string.label_topic));
            populateTones();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Poetry")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            populateTones();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Quotes")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            populateTones();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Script")) {
            // Genres go into the tone group and tone field, and the type chips give essayType,
            // which the script prompt reads as the script type.
            toneLabel.setText("" + getResources().getString(R.string.label_select_genre));
            keyPointsSection.setVisibility(View.VISIBLE);
            typeSection.setVisibility(View.VISIBLE);
            toneSection.setVisibility(View.VISIBLE);
            populateGenres();
            populateTypes();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Newsletter")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            populateTones();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Bio")) {
            keyPointsSection.setVisibility(View.VISIBLE);
            // Label and hint are literal strings here, unlike the other branches, which read
            // string resources.
            keyPointsLabel.setText("Write a Bio For ");
            topicInput.setHint("Enter keypoints");
            // The platform list is built inline, like citations, and bound through
            // refreshPlatformList with adapter code 4. platform starts as the first entry.
            String[] platformList = getResources().getStringArray(R.array.ai_create_section_platform_list);
            platformItems = new ArrayList();
            for (int i = 0; i < platformList.length; i++) {
                ChoiceItem nItem = new ChoiceItem();
                nItem.label = platformList[i];
                if (i == 0) nItem.selected = true;
                else nItem.selected = false;
                platformItems.add(nItem);
            }
            platform = platformList[0];
            refreshPlatformList();
            populateTones();
            populateLengths();
        }

        // An incoming topic is lowercased and has the phrase "write newsletter on" removed before
        // it fills the field. For example, "Write newsletter on Climate" becomes " climate",
        // keeping the leading space, and a topic without the phrase is still lowercased.
        if (topic.length() > 0) {
            topic = ("" + topic.toLowerCase()).replace("Write newsletter on".toLowerCase(), "");
            topicInput.setText("" + topic);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Close logs the event and leaves through an ad call. When the Facebook path throws, it
        // falls back to loading an interstitial, whose callbacks here do nothing.
        if (v.getId() == R.id.imvClose) {
            Analytics.logEvent(0l, "", "", "event_app_create_ai_back_pressed");

            if (getResources().getBoolean(R.bool.enable_fb_ads)) {
                try {
                    Analytics.startWithFacebookAd(getActivity(), null, false, true);
                } catch (Exception e) {
                    AdManager.getInstance().loadInterstitial(getActivity(), this);
                    e.printStackTrace();
                }
            } else {
                Analytics.startWithAd(getActivity(), null, false, true);
            }
        } else if (v.getId() == R.id.rlWriteForMe) {
            // All fields are read even when their sections are hidden. Hidden fields never fail
            // validation, but their text can still reach the prompt.
            fromName = fromNameInput.getText().toString().trim();
            toName = toNameInput.getText().toString().trim();
            replyEmail = emailReplyInput.getText().toString().trim();
            topic = topicInput.getText().toString().trim();
            keywords = keywordsInput.getText().toString().trim();
            characterName = charNameInput.getText().toString().trim();
            characterDetails = charDetailsInput.getText().toString().trim();

            // Every visible empty field is flagged before deciding, so the user sees all the
            // errors at once rather than only the first one.
            boolean isValid = true;
            if (fromNameSection.getVisibility() == View.VISIBLE && fromName.length() == 0) {
                fromNameInput.setError("Please provide From Name");
                isValid = false;
            }
            if (toNameSection.getVisibility() == View.VISIBLE && toName.length() == 0) {
                toNameInput.setError("Please provide To Name");
                isValid = false;
            }
            if (emailReplySection.getVisibility() == View.VISIBLE && replyEmail.length() == 0) {
                emailReplyInput.setError("Please provide email for which you want to generate reply");
                isValid = false;
            }
            if (keyPointsSection.getVisibility() == View.VISIBLE && topic.length() == 0) {
                topicInput.setError("Please provide Subject or Topic");
                isValid = false;
            }
            if (keywordsSection.getVisibility() == View.VISIBLE && keywordsInput.length() == 0) {
                keywordsInput.setError("Please provide keywords");
                isValid = false;
            }
            if (charNameSection.getVisibility() == View.VISIBLE && characterName.length() == 0) {
                charNameInput.setError("Please provide character name");
                isValid = false;
            }
            if (charDetailsSection.getVisibility() == View.VISIBLE && characterDetails.length() == 0) {
                charDetailsInput.setError("Please provide character details");
                isValid = false;
            }
            // Premium users skip the credit check and go straight to launchGeneration. A
            // non-premium user generates only when adId is not 0.
            if (isValid) {
                // Gate for non-premium users: with an adId of 0 the purchase flow opens instead of
                // generation, whether or not adConfig has loaded.
                if (!premiumStatus.isPremium) {
                    if (adConfig != null) {
                        if (adId == 0) {
                            openPurchaseFlow();
                            return;
                        }
                    } else {
                        if (adId == 0) {
                            openPurchaseFlow();
                            return;
                        }
                    }
                }
                launchGeneration();
            }
        }
    }

    /**
     * Runs only when the premium_available flag is on; otherwise a toast is the only feedback. If
     * the billing products have not been fetched yet, FetchPlansActivity opens first; otherwise
     * SubscriptionActivity starts with request code 100.
     */
    public final void openPurchaseFlow() {
        if (getResources().getBoolean(R.bool.premium_available)) {
            if (BillingManager.getInstance().subsProducts == null) {
                Intent intent = new Intent(getActivity(), FetchPlansActivity.class);
                getActivity().startActivity(intent);
            } else {
                Analytics.logEvent(0l, "", "", "event_app_create_ai_write_for_me_premium_redirection");
                if (getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the prompt from the fields captured in onClick and the chip selections. Its word
     * tests run in their own order, with "Reply" checked before "Email", and it launches
     * AIResultActivity even when no branch matched and content is still "".
     */
    public final void launchGeneration() {
        String content = "";
        if (StringUtils.resourceContains(this, R.string.app_name, "Reply")) {
            // For example, with toName "team", fromName "manager", topic "leave", tone "Formal"
            // and length "Short", the Email branch below gives "Write an email to team from
            // manager regarding leave & keep the tone Formal & length Short".
            if (contentType == 1) {
                content = StringUtils.newBuilder("Write a reply to this email").append(replyEmail).append(" to ").append(toName).append(" from ").append(fromName).append(" regarding ").append(topic).append(" & keep the tone ").append(tone).append(" & length ").append(length).toString();
            } else {
                content = StringUtils.newBuilder("Write a reply email to ").append(toName).append(" from ").append(fromName).append(" regarding ").append(topic).append(" & keep the tone ").append(tone).append(" & length ").append(length).toString();
            }
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Email")) {
            content = StringUtils.newBuilder("Write an email to ").append(toName).append(" from ").append(fromName).append(" regarding ").append(topic).append(" & keep the tone ").append(tone).append(" & length ").append(length).toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Story")) {
            // The base story prompt is built first and then replaced when contentType is 4, 5 or
            // 6, so those variants ignore it.
            content = StringUtils.newBuilder("Write a story on ").append(topic).append(" & Story Genre to be ").append(tone).append(" & story writing style to be ").append(length).toString();
            if (contentType == 4) {
                // Uses only the character fields, which are the only sections shown for
                // contentType 4.
                content = StringUtils.newBuilder("Develop a Character Sketch for the character ").append(characterDetails).append(" & character name is ").append(characterName).toString();
            } else if (contentType == 5) {
                content = StringUtils.newBuilder("Write a story outline & key points are ").append(topic).append(" & genre is ").append(tone).append(" & style is ").append(length).toString();
            } else if (contentType == 6) {
                content = StringUtils.newBuilder("Write a plot twist for a story ").append(topic).append(" & length \"long\" & genre is ").append(tone).append(" & style is ").append(length).toString();
            }
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Essay")) {
            content = StringUtils.newBuilder("Write an essay on ").append(topic).append(" & essay type to be ").append(essayType).append(" & essay tone to be ").append(tone).append(" & make it plagiarism free").toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Novel")) {
            content = StringUtils.newBuilder("Write a novel on ").append(topic).append(" & novel Genre to be ").append(tone).append(" & novel writing style to be ").append(length).toString();
            if (contentType == 4) {
                content = StringUtils.newBuilder("Develop a Character Sketch for the character ").append(characterDetails).append(" & character name is ").append(characterName).toString();
            } else if (contentType == 5) {
                content = StringUtils.newBuilder("Write a novel outline & key points are ").append(topic).append(" & genre is ").append(tone).append(" & style is ").append(length).toString();
            } else if (contentType == 6) {
                content = StringUtils.newBuilder("Write a plot twist for a novel ").append(topic).append(" & length \"long\" & genre is ").append(tone).append(" & style is ").append(length).toString();
            }
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Paragraph")) {
            content = StringUtils.newBuilder("Write a paragraph on ").append(topic).append(" & keep the tone ").append(tone).append(" & length ").append(length).append(" & make it plagiarism free").toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "E-Book")) {
            // Types 4 and 6 below replace this prompt with plain concatenation. Type 5 keeps the
            // full ebook prompt.
            StringBuilder ebookPrompt = StringUtils.newBuilder("Write an ebook on ").append(topic).append(" with keywords").append(keywords).append(" & keep the tone ").append(tone).append(" & length ");
            content = StringUtils.appendAll(ebookPrompt, length, " & make it plagiarism free");
            if (contentType == 4) {
                content = "Write ebook Titles for topic " + topic + " and keywords " + keywords;
            } else if (contentType == 6) {
                content = "Write an article on " + topic + " and keywords " + keywords + " and tone " + tone;
            }
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Blog")) {
            content = StringUtils.newBuilder("Create a blog post about ").append(topic).append(". Write it in a ").append(tone).append("tone. Use active voice. Keep the length ").append(length).append(". Use very creative titles for the blog post. Add a title for each section. Ensure there are a minimum of 9 sections. Each section should have a minimum of two paragraphs. Include the following keywords: \"").append(keywords).append("\". Create a good slug for this post and a meta description with a maximum of 100 words and add it to the end of the blog post.").toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Academic")) {
            content = StringUtils.newBuilder("write a academic writing on ").append(topic).append(" & keep the type ").append(essayType).append(" & keep the citations in ").append(citationStyle).append(" style & keep the tone ").append(tone).toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Tweet")) {
            // Only types 0, 2 and 3 produce a tweet prompt. Any other contentType leaves content
            // empty.
            if (contentType == 0) {
                content = "write a tweet on " + topic + " & keep the tone " + tone;
            } else if (contentType == 2) {
                content = "write a thread on " + topic + " & keep the tone " + tone;
            } else if (contentType == 3) {
                content = "Write a reply to this " + topic + " & keep the tone " + tone;
            }
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Poetry")) {
            content = StringUtils.newBuilder("Write a poetry on ").append(topic).append(" & keep the tone ").append(tone).append(" and add smileys").toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Quotes")) {
            content = StringUtils.newBuilder("Write 5 Quotes on ").append(topic).append(" & keep the tone ").append(tone).toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Script")) {
            // essayType here holds the chosen script type from the type chip group that the Script
            // layout shows.
            content = StringUtils.newBuilder("write a script for a ").append(essayType).append(" with key points ").append(topic).append(" and keep the genre ").append(tone).toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Travel")) {

        } else if (StringUtils.resourceContains(this, R.string.app_name, "Newsletter")) {
            // The Newsletter layout shows only the key-points section, so the prompt takes the topic.
            content = StringUtils.newBuilder("Write a Newsletter on ").append(topic).append(" and keep the tone ").append(tone).toString();
        } else if (StringUtils.resourceContains(this, R.string.app_name, "Bio")) {
            content = StringUtils.newBuilder("write a bio for ").append(topic).append(" & platform is ").append(platform).append(" & keep the tone ").append(tone).append(" & length ").append(length).toString();
        }
        // The full prompt goes into the event's second argument, prefixed with "message :- ".
        Analytics.logEvent(0l, StringUtils.concat("message :- ", content), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", "" + content);
        intent.putExtra("type", contentType);
        // Character sketches have no topic field shown, so the details stand in as the subject for
        // contentType 4.
        intent.putExtra("subject", contentType == 4 ? characterDetails : topic);
        // The result activity is handed to Analytics.startWithAd with the same flags the close
        // button uses, which there has a null intent.
        Analytics.startWithAd(getActivity(), intent, false, true);
    }

    /**
     * Stores the loaded purchase record, or null. The credit count is taken from it, or from the
     * stored default when it is null, but only while adId is still 0.
     */
    @Override
    public void onPurchaseSaved(long id, AdConfig result) {
        adConfig = result;
        // The count is only taken once, from the stored value or from the saved purchase
        if (result == null) {
            if (adId == 0) adId = serviceClient.getDefaultMsgCount();
        } else {
            if (adId == 0) adId = adConfig.availableCredits;
        }
    }

    /**
     * Replaces the stored user details. When the purchase record is still missing, it starts the
     * plan load for this user, which leads to onPurchaseSaved.
     */
    @Override
    public void onUserLoaded(long id, AdConfig2 details) {
        this.premiumStatus = details;
        if (adConfig == null && details != null)
            configFetcher.new LoadPlanTask(details.userId).execute();
    }

    /**
     * The interstitial callbacks from here to onAdError have empty bodies, so the fallback
     * interstitial in onClick triggers no follow-up step.
     */
    @Override
    public void onDisplayed() {

    }

    @Override
    public void onImpression() {

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onAdError(AdError error) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The user details are reloaded only while premiumStatus is null. The purchase sync
        // repeats on every resume until onPurchaseSaved sets adConfig, and it uses the userId from
        // premiumStatus, so without one it starts once the lookup has found the user.
        if (premiumStatus == null)
            plansFetcher.new LookupUserTask().execute();

        if (adConfig == null && premiumStatus != null)
            configFetcher.new LoadPlanTask(premiumStatus.userId).execute();

    }

    /**
     * Reloads the tone chips from the tone array, marks only index 0 as selected and sets tone to
     * that label before binding. For example, with labels [A, B], tone becomes "A" and chip A is
     * drawn as selected.
     */
    public final void populateTones() {
        String[] toneList = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneItems = new ArrayList();
        for (int i = 0; i < toneList.length; i++) {
            ChoiceItem nItem = new ChoiceItem();
            nItem.label = toneList[i];
            if (i == 0) nItem.selected = true;
            else nItem.selected = false;
            toneItems.add(nItem);
        }
        tone = toneList[0];
        refreshToneList();
    }

    /**
     * Fills the same toneItems, toneAdapter and tone as populateTones, but from the genre array.
     * For Story, Novel and Script, the genre therefore ends up in tone.
     */
    public final void populateGenres() {
        String[] genreList = getResources().getStringArray(R.array.ai_create_section_genre_list);
        toneItems = new ArrayList();
        for (int i = 0; i < genreList.length; i++) {
            ChoiceItem nItem = new ChoiceItem();
            nItem.label = genreList[i];
            if (i == 0) nItem.selected = true;
            else nItem.selected = false;
            toneItems.add(nItem);
        }
        tone = genreList[0];
        if (toneItems != null) {
            if (toneItems.size() > 0) {
                if (toneAdapter == null) {
                    toneAdapter = new ToneAdapter(getActivity(), toneItems, selectionListener, 0);
                    toneWrap.setAdapter(toneAdapter);
                } else {
                    toneWrap.invalidate();
                    toneAdapter.notifyDataSetChanged();
                }
            }
        }
        toneSection.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as populateTones for the length array. It sets length to the first label and
     * binds the group with code 1.
     */
    public final void populateLengths() {
        String[] lengthList = getResources().getStringArray(R.array.ai_create_section_length_list);
        lengthItems = new ArrayList();
        for (int i = 0; i < lengthList.length; i++) {
            ChoiceItem nItem = new ChoiceItem();
            nItem.label = lengthList[i];
            if (i == 0) nItem.selected = true;
            else nItem.selected = false;
            lengthItems.add(nItem);
        }
        length = lengthList[0];
        refreshLengthList();
    }

    /**
     * Same pattern for the type array. It sets essayType to the first label and binds the group
     * with code 2.
     */
    public final void populateTypes() {
        String[] typeList = getResources().getStringArray(R.array.ai_create_section_type_list);
        typeItems = new ArrayList();
        for (int i = 0; i < typeList.length; i++) {
            ChoiceItem nItem = new ChoiceItem();
            nItem.label = typeList[i];
            if (i == 0) nItem.selected = true;
            else nItem.selected = false;
            typeItems.add(nItem);
        }
        essayType = typeList[0];
        refreshTypeList();
    }

    /**
     * Binds citationItems that the caller has already filled, and also serves as the refresh after
     * a citation tap. When the list is null or empty, only the section is shown.
     */
    public final void populateCitations() {
        if (citationItems != null) {
            if (citationItems.size() > 0) {
                if (citationAdapter == null) {
                    citationAdapter = new ToneAdapter(getActivity(), citationItems, selectionListener, 3);
                    citationWrap.setAdapter(citationAdapter);
                } else {
                    citationWrap.invalidate();
                    citationAdapter.notifyDataSetChanged();
                }
            }
        }
        citationSection.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the adapter with group code 0 the first time; later calls invalidate the layout and
     * notify the adapter of new selected flags. The section is shown even when the list is empty.
     */
    public final void refreshToneList() {
        if (toneItems != null) {
            if (toneItems.size() > 0) {
                if (toneAdapter == null) {
                    toneAdapter = new ToneAdapter(getActivity(), toneItems, selectionListener, 0);
                    toneWrap.setAdapter(toneAdapter);
                } else {
                    toneWrap.invalidate();
                    toneAdapter.notifyDataSetChanged();
                }
            }
        }
        toneSection.setVisibility(View.VISIBLE);
    }

    /**
     * Same create-or-notify step for the length group, code 1.
     */
    public final void refreshLengthList() {
        if (lengthItems != null) {
            if (lengthItems.size() > 0) {
                if (lengthAdapter == null) {
                    lengthAdapter = new ToneAdapter(getActivity(), lengthItems, selectionListener, 1);
                    lengthWrap.setAdapter(lengthAdapter);
                } else {
                    lengthWrap.invalidate();
                    lengthAdapter.notifyDataSetChanged();
                }
            }
        }
        lengthSection.setVisibility(View.VISIBLE);
    }

    /**
     * Same create-or-notify step for the type group, code 2.
     */
    public final void refreshTypeList() {
        if (typeItems != null) {
            if (typeItems.size() > 0) {
                if (typeAdapter == null) {
                    typeAdapter = new ToneAdapter(getActivity(), typeItems, selectionListener, 2);
                    typeWrap.setAdapter(typeAdapter);
                } else {
                    typeWrap.invalidate();
                    typeAdapter.notifyDataSetChanged();
                }
            }
        }
        typeSection.setVisibility(View.VISIBLE);
    }

    /**
     * Same create-or-notify step for the platform group, code 4.
     */
    public final void refreshPlatformList() {
        if (platformItems != null) {
            if (platformItems.size() > 0) {
                if (platformAdapter == null) {
                    platformAdapter = new ToneAdapter(getActivity(), platformItems, selectionListener, 4);
                    platformWrap.setAdapter(platformAdapter);
                } else {
                    platformWrap.invalidate();
                    platformAdapter.notifyDataSetChanged();
                }
            }
        }
        platformSection.setVisibility(View.VISIBLE);
    }

    // type tells which chip group changed: 0 tone/genre, 1 length/style, 2 type, 3 citation, 4 platform
    public ToneAdapter.ToneSelectionListener selectionListener = new ToneAdapter.ToneSelectionListener() {
        @Override
        public void onItemSelected(int pos, int type) {
            // Each branch clears every flag, marks pos, copies its label into the matching prompt
            // field and redraws the group. For example, tapping the second tone chip gives pos 1,
            // sets tone to toneItems.get(1).label and leaves exactly one chip selected; pos must
            // be a valid index into that list.
            if (type == 0) {
                for (int i = 0; i < toneItems.size(); i++) {
                    toneItems.get(i).selected = false;
                }
                toneItems.get(pos).selected = true;
                tone = toneItems.get(pos).label;
                refreshToneList();
            } else if (type == 1) {
                for (int i = 0; i < lengthItems.size(); i++) {
                    lengthItems.get(i).selected = false;
                }
                lengthItems.get(pos).selected = true;
                length = lengthItems.get(pos).label;
                refreshLengthList();
            } else if (type == 2) {
                for (int i = 0; i < typeItems.size(); i++) {
                    typeItems.get(i).selected = false;
                }
                typeItems.get(pos).selected = true;
                essayType = typeItems.get(pos).label;
                refreshTypeList();
            } else if (type == 3) {
                for (int i = 0; i < citationItems.size(); i++) {
                    citationItems.get(i).selected = false;
                }
                citationItems.get(pos).selected = true;
                citationStyle = citationItems.get(pos).label;
                // The citation group has no separate refresh method, so the bind method redraws
                // it.
                populateCitations();
            } else if (type == 4) {
                for (int i = 0; i < platformItems.size(); i++) {
                    platformItems.get(i).selected = false;
                }
                platformItems.get(pos).selected = true;
                platform = platformItems.get(pos).label;
                refreshPlatformList();
            }
        }
    };
}
