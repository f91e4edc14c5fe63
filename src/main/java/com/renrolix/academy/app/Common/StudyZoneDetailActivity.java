/*
 * Shows the study zone detail layout with its toolbar installed as the action bar and the up arrow
 * enabled. The locale is applied at creation and again on every resume.
 */
package com.renrolix.academy.app.Common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

public class StudyZoneDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_study_zone_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }
}
