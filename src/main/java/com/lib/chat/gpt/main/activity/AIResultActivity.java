package com.lib.chat.gpt.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.app.ai.summary.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.lib.chat.gpt.main.custom.TypeWriter;
import com.lib.chat.gpt.main.model.request.ChatRequest;
import com.lib.chat.gpt.main.model.response.ChatMsgData;
import com.lib.chat.gpt.main.model.response.ChatResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import analytics.Analytics;
import app.prefs.AdHelperBuilder;
import app.util.AppUtils;
import chat.ErrorBody;
import chat.ServiceFactory;
import model.EmailTemplateItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows an AI result. A saved result ("email_result") is shown as it is. Otherwise the prompt in
 * "msg" is sent to the chat API, the answer is typed out, saved to the history with "type" and
 * "subject", and one free use is counted.
 */
public class AIResultActivity extends AppCompatActivity implements OnCompleteListener<Boolean>, Callback<ChatResp> {
    public TypeWriter resultView;
    public AppCompatTextView typingView;
    public AdHelperBuilder prefsHelper;
    public FirebaseRemoteConfig remoteConfig;
    public String paramKey;
    public String prompt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_result);
        resultView = findViewById(R.id.txtResult);
        typingView = findViewById(R.id.txtTyping);
        prefsHelper = new AdHelperBuilder(this);

        String savedResult = getIntent().getStringExtra("email_result");
        // A saved result skips the network check, remote config and the use count entirely.
        if (savedResult != null) {
            resultView.setText(savedResult);
            return;
        }
        if (getIntent().getStringExtra("msg") != null)
            prompt = getIntent().getStringExtra("msg");
        // Without a network the typing indicator never shows and no request is made.
        if (!ServiceFactory.isNetworkAvailable(this)) {
            Toast.makeText(this, "You are not connected to Internet.", Toast.LENGTH_SHORT).show();
            return;
        }
        typingView.setVisibility(View.VISIBLE);

        // The API key comes from remote config under the same key as in the chat screens.
        paramKey = getString(R.string.app_name).contains("AI Chat") ? "user_of_param_ai_chat" : "use_of_params";
        remoteConfig = FirebaseRemoteConfig.getInstance();
        HashMap<String, Object> defaults = new HashMap<>();
        // Until a fetched value has been activated, getString returns this default.
        defaults.put(paramKey, "params_value");
        remoteConfig.setDefaultsAsync(defaults);
        // Passing this activity first ties the listener to its lifecycle, so the listener is
        // dropped once the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, this);
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // A failed fetch hides the indicator and sends no request.
        if (!task.isSuccessful()) {
            typingView.setVisibility(View.GONE);
            Toast.makeText(this, "Connection error. Please check your internet connection!", Toast.LENGTH_LONG).show();
            return;
        }
        ChatRequest request = new ChatRequest();
        request.model = "gpt-3.5-turbo";
        request.temperature = 0.5d;
        request.max_tokens = 500L;
        ChatMsgData msg = new ChatMsgData();
        msg.role = "user";
        msg.content = prompt;
        request.messages = new ArrayList<>();
        request.messages.add(msg);
        // The answer comes back through onResponse or onFailure on this activity.
        ServiceFactory.createService(this, ServiceFactory.BASE_URL)
                .emailCompletion("Bearer " + remoteConfig.getString(paramKey), request).enqueue(this);
    }

    @Override
    public void onResponse(Call<ChatResp> call, Response<ChatResp> response) {
        typingView.setVisibility(View.GONE);
        // A non-200 code or an empty body shows the API's message if the error body parses, else a
        // generic one. Nothing is saved or counted.
        if (response.body() == null || response.code() != 200) {
            try {
                ErrorBody errorBody = AppUtils.fromJson(response.errorBody().string(), ErrorBody.class);
                Toast.makeText(this, errorBody.getError().getMessage(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "Error, Please try again", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Only the first choice is used, trimmed of surrounding whitespace.
        String text = response.body().choices.get(0).message.content.trim();
        Analytics.logEvent(0L, "", "", "event_app_ai_result_generated_successfully");
        resultView.setCharacterDelay(50L);
        resultView.typeText(text);

        EmailTemplateItem item = new EmailTemplateItem();
        item.content = text;
        item.type = getIntent().getIntExtra("type", 0);
        item.title = getIntent().getStringExtra("subject");
        // The history is a JSON array in preferences. The new result is put first, so the newest
        // is always at index 0.
        ArrayList<EmailTemplateItem> history = new ArrayList<>(Arrays.asList(
                AppUtils.fromJson(prefsHelper.getResultHistory(), EmailTemplateItem[].class)));
        history.add(0, item);
        prefsHelper.setResultHistory(new Gson().toJson(history));
        // A free use is counted only after a successful answer has been saved.
        prefsHelper.setDefaultMsgCount(prefsHelper.getDefaultMsgCount() - 1);
    }

    @Override
    public void onFailure(Call<ChatResp> call, Throwable t) {
        typingView.setVisibility(View.GONE);
        Analytics.logEvent(0L, "", t.getMessage(), "event_app_ai_result_error_occurred");
        Toast.makeText(this, "Error :- " + t.getMessage() + "\nPlease retry", Toast.LENGTH_SHORT).show();
    }
}
