/*
 * Shows the test feedback screen: on creation it calls AppUtils2.applyLocale, inflates the layout
 * and installs the toolbar as the action bar with an up arrow and a custom back icon, and it calls
 * applyLocale again on each resume.
 */
package com.renrolix.academy.app.Practice;

import android.os.Bundle;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

public class TestFeedBackActivity extends AppCompatActivity {

    public RatingBar ratingBar;
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so the toolbar arrow behaves like the system
        // back button; returning true tells the framework the event was handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);

        setContentView(R.layout.activity_test_feed_back);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);

    }




    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }
}
