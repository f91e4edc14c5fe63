/*
 * Shows the progress of one category: a circle animated to the progress value and coloured by
 * 20-point band, the category title, and five label/value pairs. All of it is read from the
 * CategoryProgressData parcel stored in the launching intent under "categoryProgressData".
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.Common.model.CategoryProgressData;
import com.renrolix.academy.app.R;
import com.eralp.circleprogressview.CircleProgressView;
import com.eralp.circleprogressview.ProgressAnimationListener;

public class ProgressDetailActivity extends AppCompatActivity {
    public Context context;
    public CategoryProgressData progressData;
    public TextView titleText, nameText, totalOneLabel, totalTwoLabel,
            totalThreeLabel, totalFourLabel, totalFiveLabel, totalOneValue,
            totalTwoValue, totalThreeValue, totalFourValue, totalFiveValue;
    public CircleProgressView progressCircle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_detail);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        // The intent must carry extras that hold this parcel. getExtras returns null when there
        // are none, and the next line would then fail.
        Bundle bundle = getIntent().getExtras();
        progressData = (CategoryProgressData) bundle.getParcelable("categoryProgressData");
        bindViews();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.toolbartitleTV);
        nameText = (TextView) findViewById(R.id.fnmp_name);
        totalOneLabel = (TextView) findViewById(R.id.total_one);
        totalOneValue = (TextView) findViewById(R.id.total_one_data);
        totalTwoLabel = (TextView) findViewById(R.id.total_two);
        totalTwoValue = (TextView) findViewById(R.id.total_two_data);
        totalThreeLabel = (TextView) findViewById(R.id.total_three);
        totalThreeValue = (TextView) findViewById(R.id.total_three_data);
        totalFourLabel = (TextView) findViewById(R.id.total_four);
        totalFourValue = (TextView) findViewById(R.id.total_four_data);
        totalFiveLabel = (TextView) findViewById(R.id.total_five);
        totalFiveValue = (TextView) findViewById(R.id.total_five_data);
        progressCircle = (CircleProgressView)findViewById(R.id.circularProgressBar);
        // animateProgress only needs progressCircle, so it can run before the text fields are
        // filled.
        titleText.setText(progressData.getName());
        animateProgress();
        nameText.setText(progressData.getCategoryData().getTitle());
        totalOneLabel.setText(progressData.getCategoryData().getOne());
        totalOneValue.setText(progressData.getCategoryData().getOne_data());
        totalTwoLabel.setText(progressData.getCategoryData().getTwo());
        totalTwoValue.setText(progressData.getCategoryData().getTwo_data());
        totalThreeLabel.setText(progressData.getCategoryData().getThree());
        totalThreeValue.setText(progressData.getCategoryData().getThree_data());
        totalFourLabel.setText(progressData.getCategoryData().getFour());
        totalFourValue.setText(progressData.getCategoryData().getFour_data());
        totalFiveLabel.setText(progressData.getCategoryData().getFive());
        totalFiveValue.setText(progressData.getCategoryData().getFive_data());
    }

    private void animateProgress() {
        // The progress string must parse as a float; a non-numeric value throws
        // NumberFormatException and stops onCreate.
        float progressValue = Float.parseFloat(progressData.getProgress());

        progressCircle.setTextEnabled(true);
        progressCircle.setInterpolator(new AccelerateDecelerateInterpolator());
        // The arc starts at 45 degrees and animates to the value over 1000 ms.
        progressCircle.setStartAngle(45f);
        progressCircle.setProgressWithAnimation(progressValue , 1000);

        // Each band is 20 points wide. For example, 45.5 gets progress_color_60 and exactly 100
        // gets progress_color_100. Values below 0 or above 100, and NaN, which fails every
        // comparison, fall to the final else and get the lowest band's colour.
        if (progressValue >= 0 && progressValue < 20) {
            progressCircle.setCircleColor(getResources().getColor(R.color.progress_color_20));
        } else if (progressValue >= 20 && progressValue < 40) {
            progressCircle.setCircleColor(getResources().getColor(R.color.progress_color_40));
        } else if (progressValue >= 40 && progressValue < 60) {
            progressCircle.setCircleColor(getResources().getColor(R.color.progress_color_60));
        } else if (progressValue >= 60 && progressValue < 80) {
            progressCircle.setCircleColor(getResources().getColor(R.color.progress_color_80));
        } else if (progressValue >= 80 && progressValue <= 100) {
            progressCircle.setCircleColor(getResources().getColor(R.color.progress_color_100));
        }else{
            progressCircle.setCircleColor(getResources().getColor(R.color.progress_color_20));
        }

        // Both animation callbacks are left empty, so nothing reacts to the animation's progress
        // or end.
        progressCircle.addAnimationListener(new ProgressAnimationListener() {
            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onValueChanged(float value) {

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
