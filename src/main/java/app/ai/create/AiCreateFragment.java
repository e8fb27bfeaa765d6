/*
 * Shows a form for one of five generation modes, picked by testing the app_name string resource
 * for "Meal", "Travel", "Recipe", "Cover" or "Summary" in that order, then turns the entered
 * values into a prompt and opens a result screen with it. onCreateView shows the section for the
 * mode and, for Cover and Summary, a row of tone chips. onClick reads and checks that mode's
 * fields, then either starts the request or sends the user to the premium screens, based on
 * premium status and remainingCount. The user record comes from saved preferences or a lookup task
 * whose callback starts the usage load, and that load's callback sets remainingCount. The tone
 * field is shared by the chip listener, loadToneItems and the prompt builder.
 */
package app.ai.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.billing2.PurchaseHandler;
import app.billing2.UserDetailsLoader;
import config.AdConfig;
import config.AdConfig2;
import analytics.Analytics;
import app.billing.BillingManager;
import app.chat.BaseChatFragment;
import app.prefs.AdHelperBuilder;
import app.ui.list.ToneAdapter;
import model.ChoiceItem;
import strings.StringUtils;
import app.util.AppUtils;

import com.app.ai.summary.R;
import com.billing.activity.FetchPlansActivity;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import com.lib.chat.gpt.main.custom.WrapLayout;

import java.util.ArrayList;

/**
 * Acts as its own click listener and as the callback for both loaders, so loader results are
 * written straight into the fields below and read later by onClick.
 */
public class AiCreateFragment extends BaseChatFragment
        implements UserDetailsLoader.UserDetailsListener,
        PurchaseHandler.PurchaseCallback, View.OnClickListener {
    public View rootView;
    public TextInputEditText goalInput;
    public TextInputEditText ageInput;
    public TextInputEditText heightInput;
    public TextInputEditText preferencesInput;
    public TextInputEditText destinationInput;
    public TextInputEditText daysInput;
    public TextInputEditText recipeInput;
    public TextInputEditText adultsInput;
    public TextInputEditText jobDescriptionInput;
    public TextInputEditText resumeInput;
    public TextInputEditText companyInput;
    public TextInputEditText summaryTextInput;
    /**
     * Section containers for the modes; only the one matching app_name is made visible in
     * onCreateView, and selectToneLayout is shown by refreshToneList.
     */
    public LinearLayoutCompat travelLayout, recipeLayout, coverLetterLayout, summaryLayout, selectToneLayout;
    public WrapLayout toneLayout;
    public RelativeLayout writeForMeButton;
    public AppCompatTextView writeForMeLabel;
    /**
     * Passed on unchanged as the "type" extra of the result screen; set by the two-argument
     * constructor or restored from the arguments.
     */
    public int requestType = 0;
    public AdHelperBuilder appConfig;
    /**
     * Last values read from the inputs by onClick; startAiRequest reads only the ones for the
     * active mode, so the rest keep their earlier contents.
     */
    public String goal = "";
    public String age = "";
    public String height = "";
    public String preferences = "";
    public String destination = "";
    public String days = "";
    public String recipe = "";
    public String adults = "";
    public String jobDescription = "";
    public String resume = "";
    public String companyName = "";
    public String summaryText = "";
    /**
     * Starts from the saved JSON and is replaced by onUserLoaded; onClick reads isPremium from it
     * before any request.
     */
    public AdConfig2 userAccount;
    public UserDetailsLoader planFetcher;
    public PurchaseHandler usageFetcher;
    /**
     * Stays null until onPurchaseSaved gets a record; while null, onResume starts the usage load
     * again.
     */
    public AdConfig usageInfo;
    /**
     * Zero means both "not set yet" and "nothing left", and onPurchaseSaved writes it only while
     * it is zero, so the first nonzero value sticks; for example, a default count of 5 set on a
     * null result stays 5 when a later record has 3 credits.
     */
    public int remainingCount = 0;
    /**
     * Copied into the first input of every section so the visible one starts filled.
     */
    public String initialText = "";
    /**
     * Stays empty unless loadToneItems ran, which only the Cover and Summary modes do.
     */
    public String tone = "";
    public ToneAdapter toneAdapter;
    /**
     * Changed in place by the chip listener and rebuilt by loadToneItems; the adapter is built on
     * this list in refreshToneList.
     */
    public ArrayList<ChoiceItem> toneItems;
    /**
     * Keeps the tone list single-choice: every item is cleared before the tapped one is marked.
     * Only type 0 is handled, which matches the type passed to the adapter in refreshToneList. The
     * tone text sent in the prompt is assigned here and, for the first chip, in loadToneItems.
     */
    public ToneAdapter.ToneSelectionListener toneSelectedListener = new ToneAdapter.ToneSelectionListener() {
        @Override
        public void onItemSelected(int pos, int type) {
            if(type == 0) {
                for(int p=0; p < toneItems.size(); p++) {
                    toneItems.get(p).selected = false;
                }
                toneItems.get(pos).selected = true;
                tone = toneItems.get(pos).label;
                // By the time a chip can be tapped the adapter exists, so this call only tells it
                // the marks changed.
                refreshToneList();
            }
        }
    };

    public AiCreateFragment() {
        // Required empty public constructor
    }

    public AiCreateFragment(String text, int requestType) {
        initialText = text;
        this.requestType = requestType;
        // The goal also becomes the "subject" extra in every mode, and only the Meal branch of
        // onClick reads goalInput again, so the other modes send this initial text as the subject.
        goal = text;
        // Kept in the arguments too, as the system recreates the fragment with the empty constructor.
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putInt("type", requestType);
        setArguments(args);
    }

    @Override
    public void onUserLoaded(long id, AdConfig2 config2) {
        userAccount = config2;
        // The user is stored even when null; the usage load starts only if it is still missing and
        // a user was found, since it needs that user's userId.
        if(usageInfo == null && config2 != null) {
            usageFetcher.new LoadPlanTask(config2.userId).execute();
        }
    }

    @Override
    public void onPurchaseSaved(long id, AdConfig res) {
        // A null result is stored too, which leaves usageInfo null so onResume will try the load
        // again.
        usageInfo = res;
        if(res == null) {
            // With no usage record, the count falls back to the default message count from the
            // preferences helper.
            if (remainingCount == 0) {
                remainingCount = appConfig.getDefaultMsgCount();
            }
        } else {
            if (remainingCount == 0) {
                // A found record supplies its availableCredits, but only if no earlier callback
                // already set a nonzero count.
                remainingCount = res.availableCredits;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_create_v2, container, false);
        if(getArguments() != null) {
            // Arguments win over the constructor fields, which is how text and type come back
            // after the system recreates the fragment.
            initialText = goal = getArguments().getString("text");
            requestType = getArguments().getInt("type");
        }
        // Logged on each view creation, so a recreated fragment logs the event again.
        Analytics.logEvent(0, "", "","event_app_create_ai_shown");
        appConfig = new AdHelperBuilder(getActivity());
        // When no usable JSON is saved this is expected to be null, and onResume then starts the
        // user lookup.
        userAccount = AppUtils.fromJson(appConfig.getUserDetails(), AdConfig2.class);
        planFetcher = new UserDetailsLoader(getActivity(), this);
        usageFetcher = new PurchaseHandler(getActivity(), this);

        TextInputLayout goalLayout = rootView.findViewById(R.id.tilGoal);
        goalInput = rootView.findViewById(R.id.eTextGoal);
        TextInputLayout ageLayout = rootView.findViewById(R.id.tilAge);
        ageInput = rootView.findViewById(R.id.eTextAge);
        TextInputLayout heightLayout = rootView.findViewById(R.id.tilHeight);
        heightInput = rootView.findViewById(R.id.eTextHeight);
        TextInputLayout preferencesLayout = rootView.findViewById(
                R.id.tilPreferences);
        preferencesInput = rootView.findViewById(R.id.eTextPreferences);
        travelLayout = rootView.findViewById(R.id.llTravelMain);
        TextInputLayout destinationLayout = rootView.findViewById(
                R.id.tilDestination);
        destinationInput = rootView.findViewById(R.id.eTextDestination);
        TextInputLayout daysLayout = rootView.findViewById(R.id.tilNoOfDays);
        daysInput = rootView.findViewById(R.id.eTextNoOfDays);
        recipeLayout = rootView.findViewById(R.id.llRecipeMain);
        TextInputLayout recipeLayoutForm = rootView.findViewById(
                R.id.tilRecipeFor);
        recipeInput = rootView.findViewById(R.id.eTextRecipeFor);
        TextInputLayout adultsLayout = rootView.findViewById(R.id.tilNoOfAdults);
        adultsInput = rootView.findViewById(R.id.eTextNoOfAdults);
        coverLetterLayout = rootView.findViewById(R.id.llCoverLetterMain);
        TextInputLayout jobDescriptionLayout = rootView.findViewById(
                R.id.tilJobDesc);
        jobDescriptionInput = rootView.findViewById(R.id.eTextJobDesc);
        TextInputLayout resumeLayoutForm = rootView.findViewById(
                R.id.tilPasteResume);
        resumeInput = rootView.findViewById(R.id.eTextResume);
        TextInputLayout companyLayoutForm = rootView.findViewById(
                R.id.tilCompanyName);
        companyInput = rootView.findViewById(R.id.eTextCompanyName);
        summaryLayout = rootView.findViewById(R.id.llSummaryMain);
        TextInputLayout summaryLayoutForm = rootView.findViewById(
                R.id.tilSummaryText);
        summaryTextInput = rootView.findViewById(R.id.eTextSummaryText);
        selectToneLayout = rootView.findViewById(R.id.llSelectTone);
        AppCompatTextView toneLabel = rootView.findViewById(
                R.id.txtLabelTone);
        toneLayout = rootView.findViewById(R.id.wlTones);
        writeForMeButton = rootView.findViewById(R.id.rlWriteForMe);
        writeForMeLabel = rootView.findViewById(R.id.txtLabelWriteForMe);
        // All clicks go to onClick, which acts only on this button's id.
        writeForMeButton.setOnClickListener(this);
        // The same text is put into all five first inputs, so whichever section becomes visible
        // shows it.
        goalInput.setText(new StringBuilder("").append(initialText).toString());
        destinationInput.setText(new StringBuilder("").append(initialText).toString());
        recipeInput.setText(new StringBuilder("").append(initialText).toString());
        jobDescriptionInput.setText(new StringBuilder("").append(initialText).toString());
        summaryTextInput.setText(new StringBuilder("").append(initialText).toString());
        // The first matching keyword wins, so a name containing two keywords uses the earlier one;
        // the Meal mode keeps the button's default label, and a name with none of the keywords
        // shows no section.
        if(getResources().getString(R.string.app_name).contains("Meal")) {
            rootView.findViewById(R.id.llMealMain).setVisibility(View.VISIBLE);
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Travel")) {
            travelLayout.setVisibility(View.VISIBLE);
            writeForMeLabel.setText(new StringBuilder("").append(getResources().getString(R.string.label_plan_my_trip)).toString());
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Recipe")) {
            recipeLayout.setVisibility(View.VISIBLE);
            writeForMeLabel.setText(new StringBuilder("").append(getResources().getString(R.string.label_gen_recipe)).toString());
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Cover")) {
            coverLetterLayout.setVisibility(View.VISIBLE);
            writeForMeLabel.setText(new StringBuilder("").append(getResources().getString(R.string.label_gen_letter)).toString());
            // Only Cover and Summary load tones, which sets tone to the first chip's label before
            // any tap.
            loadToneItems();
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Summary")) {
            summaryLayout.setVisibility(View.VISIBLE);
            writeForMeLabel.setText(new StringBuilder("").append(getResources().getString(R.string.label_gen_summary)).toString());
            loadToneItems();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each loader runs only while its result is missing. Once both results are in, resuming
        // the screen triggers no further requests. The usage load needs the user's id, so without
        // a user it starts once the lookup has found one.
        if(userAccount == null) {
            // The result arrives in onUserLoaded, which starts the usage load once a user is
            // known.
            planFetcher.new LookupUserTask().execute();
        }
        if(usageInfo == null && userAccount != null) {
            usageFetcher.new LoadPlanTask(userAccount.userId).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the write button is wired to this listener, but the id check keeps other views from
        // starting a request.
        if(v.getId() == R.id.rlWriteForMe) {
            // Repeats the mode order of onCreateView, so the fields read here are the ones in the
            // visible section.
            if(StringUtils.resourceContains(this, R.string.app_name, "Meal")) {
                goal = StringUtils.getText(goalInput);
                age = StringUtils.getText(ageInput);
                height = StringUtils.getText(heightInput);
                preferences = StringUtils.getText(preferencesInput);
                // Each check runs before the decision, so every empty field gets its own error at
                // once; with age and height empty, both show errors and no request starts.
                boolean isAllowed = true;
                if(goal.length() == 0) {
                    isAllowed = false;
                    goalInput.setError("Please enter your goal for meal planner");
                }
                if(age.length() == 0) {
                    isAllowed = false;
                    ageInput.setError("Please enter your age for meal planner");
                }
                if(height.length() == 0) {
                    isAllowed = false;
                    heightInput.setError("Please enter your height for meal planner");
                }
                if(preferences.length() == 0) {
                    isAllowed = false;
                    preferencesInput.setError("Please enter your preferences for meal planner");
                }
                if(isAllowed) {
                    // Premium users always go straight to the request. For other users, the
                    // request starts while remainingCount is above 0. A count of 0 always leads
                    // to the premium flow.
                    if (!userAccount.isPremium) {
                        if (usageInfo == null) {
                            if (remainingCount == 0) {
                                startPremiumFlow();
                            } else {
                                startAiRequest();
                            }
                        } else if (remainingCount == 0) {
                            startPremiumFlow();
                        } else {
                            startAiRequest();
                        }
                    } else {
                        startAiRequest();
                    }
                }
            } else if(StringUtils.resourceContains(this, R.string.app_name, "Travel")) {
                destination = StringUtils.getText(destinationInput);
                days = StringUtils.getText(daysInput);
                boolean isAllowed = true;
                if(destination.length() == 0) {
                    isAllowed = false;
                    destinationInput.setError("Please enter your destination for meal planner");
                }
                if(days.length() == 0) {
                    isAllowed = false;
                    daysInput.setError("Please enter your days for travel planner");
                }
                if(isAllowed) {
                    // Same premium and count gate as the Meal branch.
                    if (!userAccount.isPremium) {
                        if (usageInfo == null) {
                            if (remainingCount == 0) {
                                startPremiumFlow();
                            } else {
                                startAiRequest();
                            }
                        } else if (remainingCount == 0) {
                            startPremiumFlow();
                        } else {
                            startAiRequest();
                        }
                    } else {
                        startAiRequest();
                    }
                }
            } else if(StringUtils.resourceContains(this, R.string.app_name, "Recipe")) {
                recipe = StringUtils.getText(recipeInput);
                adults = StringUtils.getText(adultsInput);
                boolean isAllowed = true;
                if(recipe.length() == 0) {
                    isAllowed = false;
                    recipeInput.setError("Please enter recipe details");
                }
                if(adults.length() == 0) {
                    isAllowed = false;
                    adultsInput.setError("Please enter number of adults you want to serve");
                }
                if(isAllowed) {
                    if (!userAccount.isPremium) {
                        if (usageInfo == null) {
                            if (remainingCount == 0) {
                                startPremiumFlow();
                            } else {
                                startAiRequest();
                            }
                        } else if (remainingCount == 0) {
                            startPremiumFlow();
                        } else {
                            startAiRequest();
                        }
                    } else {
                        startAiRequest();
                    }
                }
            } else if(StringUtils.resourceContains(this, R.string.app_name, "Cover")) {
                jobDescription = StringUtils.getText(jobDescriptionInput);
                // The resume is read but not required; startAiRequest leaves it out of the prompt
                // when it is empty.
                resume = StringUtils.getText(resumeInput);
                companyName = StringUtils.getText(companyInput);
                boolean isAllowed = true;
                if(jobDescription.length() == 0) {
                    isAllowed = false;
                    jobDescriptionInput.setError("Please enter job description");
                }
                // Only job description and company name are required here.
                if(companyName.length() == 0) {
                    isAllowed = false;
                    companyInput.setError("Please enter company name");
                }
                if(isAllowed) {
                    if (!userAccount.isPremium) {
                        if (usageInfo == null) {
                            if (remainingCount == 0) {
                                startPremiumFlow();
                            } else {
                                startAiRequest();
                            }
                        } else if (remainingCount == 0) {
                            startPremiumFlow();
                        } else {
                            startAiRequest();
                        }
                    } else {
                        startAiRequest();
                    }
                }
            } else if(StringUtils.resourceContains(this, R.string.app_name, "Summary")) {
                // The single text field is the only required input in this mode.
                summaryText = StringUtils.getText(summaryTextInput);
                boolean isAllowed = true;
                if(summaryText.length() == 0) {
                    isAllowed = false;
                    summaryTextInput.setError("Please enter text of which you want to generate summary");
                }
                if(isAllowed) {
                    if (!userAccount.isPremium) {
                        if (usageInfo == null) {
                            if (remainingCount == 0) {
                                startPremiumFlow();
                            } else {
                                startAiRequest();
                            }
                        } else {
                            if(remainingCount == 0) {
                                startPremiumFlow();
                            } else {
                                startAiRequest();
                            }
                        }
                    } else {
                        startAiRequest();
                    }
                }
            }
        }
    }

    /**
     * Builds the prompt from the fields onClick just filled, so it should only run after that
     * mode's branch has read its inputs.
     */
    public final void startAiRequest() {
        String content = "";
        if(StringUtils.resourceContains(this, R.string.app_name, "Meal")) {
            content = "Plan Meals for me, my Age is " + age + " , Height is "
                    + height + " and Goal is to " + goal + " and Eating preferences is "
                    + preferences + " , also suggest me how many calories and protein I should be consuming.";
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Travel")) {
            // For example, destination "Paris" and days "3" give "Plan my trip for Paris for 3
            // days to experience...".
            content = "Plan my trip for " + destination + " for " + days + " days to experience and explore like local & add recommend names of hotels, shops etc wherever required";
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Recipe")) {
            content = "Give me a recipe for " + recipe + " that will feed " + adults + ". Include the price of each ingredient";
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Cover")) {
            // With an empty resume the text is just the job description; with one it becomes the
            // job description followed by " & resume is " and the resume, then the company name
            // and tone are added.
            content = "write a cover letter for job description "+ (resume.length() == 0 ? jobDescription : jobDescription+" & resume is " + resume) +" & company name is "+ companyName +" & keep the tone " + tone + " &  create pointers wherever required of important things so its easly readable";
        } else if(StringUtils.resourceContains(this, R.string.app_name, "Summary")) {
            // The tone is the first chip's label unless the user picked another chip.
            content = "write a summary for "+ summaryText +" & keep the tone " + tone;
        }
        // The full prompt text goes into the analytics event as well.
        Analytics.logEvent(0, "message :- " + content, "","event_app_create_ai_write_for_me_pressed");
        // The result screen gets the prompt as "msg", the request type as "type" and the goal as
        // "subject".
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", content);
        intent.putExtra("type", requestType);
        intent.putExtra("subject", goal);
        // The launch goes through the analytics helper rather than a direct startActivity, with
        // the two flags passed as shown.
        Analytics.startWithAd(getActivity(), intent, false, true);
    }

    /**
     * Used when a non-premium user has a count of zero; what happens depends on the
     * premium_available resource and on whether the billing manager already holds subscription
     * products.
     */
    public final void startPremiumFlow() {
        if(getResources().getBoolean(R.bool.premium_available)) {
            // Without loaded products the plans screen is opened from the host activity instead of
            // the subscription screen.
            if(BillingManager.getInstance().subsProducts == null) {
                // load fetch plans intent
                Intent plansIntent = new Intent(getActivity(),
                        FetchPlansActivity.class);
                getActivity().startActivity(plansIntent);
            } else {
                Analytics.logEvent(0, "", "","event_app_create_ai_write_for_me_premium_redirection");
                if(getResources().getBoolean(R.bool.premium_available)) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    // Started from the fragment with request code 100, so the result is delivered
                    // to this fragment.
                    startActivityForResult(intent, 100);
                }
            }
        } else {
            // When premium is not offered, the user only gets this message and no request starts.
            Toast.makeText(getActivity(), "Your count expired, Please buy premium, else wait for our update",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void refreshToneList() {
        // The adapter is built once, on the first call with a non-empty list, using type 0 so taps
        // reach the listener's type 0 branch; later calls refresh the chips from the same list.
        if (toneItems != null && toneItems.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new ToneAdapter(getActivity(), toneItems, toneSelectedListener, 0);
                toneLayout.setAdapter(toneAdapter);
            } else {
                toneLayout.invalidate();
                toneAdapter.notifyDataSetChanged();
            }
        }
        // The tone section is shown even when the list is empty or null.
        selectToneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the chips from the string array, with the first entry marked as selected and taken
     * as the tone until another chip is tapped.
     */
    public final void loadToneItems() {
        String[] toneTexts = getResources().getStringArray(R.array.ai_create_section_tone_list);
        // A new list is made on each call; refreshToneList builds the adapter on it only if no
        // adapter exists yet.
        toneItems = new ArrayList<ChoiceItem>();
        for(int i=0; i<toneTexts.length; i++) {
            ChoiceItem toneItem = new ChoiceItem();
            toneItem.label = toneTexts[i];
            // Only the first entry starts selected; with an empty array no chip exists and tone
            // keeps its earlier value.
            if(i == 0) {
                toneItem.selected = true;
                tone = toneItem.label;
            } else {
                toneItem.selected = false;
            }
            toneItems.add(toneItem);
        }
        refreshToneList();
    }
}
