package com.lib.chat.gpt.main.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.ai.summary.R;

import app.ai.create.AiCreateFragment;
import app.ai.create.CreateAiFragment;

/**
 * Hosts the AI form. The Meal, Travel, Recipe, Cover and Summary apps get AiCreateFragment, all
 * other app names CreateAiFragment. "topic" prefills the form and "type" picks the variant (0 when
 * missing). The layout holds the toolbar that CreateAiFragment titles.
 */
public class AICreateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_create);

        String topic = getIntent().getStringExtra("topic");
        // A missing topic becomes empty, so both fragments always get a non-null string.
        if (topic == null)
            topic = "";
        int type = getIntent().getIntExtra("type", 0);

        String appName = getString(R.string.app_name);
        Fragment fragment;
        // A case-sensitive substring match on the app name picks the form. For example, any name
        // containing "Summary" gets AiCreateFragment.
        if (appName.contains("Meal") || appName.contains("Travel") || appName.contains("Recipe")
                || appName.contains("Cover") || appName.contains("Summary")) {
            fragment = new AiCreateFragment(topic, type);
        } else {
            fragment = new CreateAiFragment(topic, type);
        }
        // replace, not add, so only one form fragment sits in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fmContainer, fragment).commit();
    }
}
