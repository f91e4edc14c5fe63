/*
 * Hosts RewardPointsFragment in a screen with a toolbar whose back button closes the activity.
 * attachBaseContext wraps the base context with the language saved under "app_lang", but only on
 * API levels above N_MR1. Older versions keep the system locale.
 */
package com.renrolix.academy.app.Profile.RewardPoints;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;

import app.ui.locale.LocaleContext;
import app.anim.AppPreferences;
import app.feeds.RewardPointsFragment;

public class RewardPointsActivity extends AppCompatActivity {
    public RelativeLayout toolbar;
    public TextView toolbarTitle;
    public ImageView backButton;


    @Override
    public void attachBaseContext(Context newBase) {
        // Read before onCreate, because the base context must be attached before any resources are
        // loaded.
        String lang = AppPreferences.getInstance().getString("app_lang");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleContext.setLocale(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_study layout, which is expected to contain the toolbar, its title and
        // back button, and container_study.
        setContentView(R.layout.activity_study);
        toolbar =  findViewById(R.id.activity_daily_dose_toolbar);
        // The title and back button are looked up inside the toolbar view, not the whole layout.
        toolbarTitle = toolbar.findViewById(R.id.title);
        backButton =  toolbar.findViewById(R.id.ibt_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Places a new RewardPointsFragment in container_study unless one was restored.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_study,  RewardPointsFragment.newInstance())
                    .commit();
    }
}
