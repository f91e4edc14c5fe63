/*
 * Inflates the ibt_fragment_total_coins layout and makes its toolbar back button finish the
 * activity. Nothing else on the screen is wired here.
 */
package com.renrolix.academy.app.Study.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;

public class TotalCoinActivity extends AppCompatActivity {

    public RelativeLayout toolbar;

    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibt_fragment_total_coins);
        toolbar = (RelativeLayout) findViewById(R.id.ibt_fragment_total_coins_toolbar);

        // The back button is looked up inside the toolbar view, so the ibt_toolbar_back id only
        // has to be unique within that toolbar.
        backButton = (ImageView) toolbar.findViewById(R.id.ibt_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
