/*
 * Hosts TransactionsFragment in the container_study layout under a toolbar with an Up arrow. The
 * app locale is applied on create and again on every resume.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.fragment.TransactionsFragment;

public class MyOrdersActivity extends AppCompatActivity {

    public Context context;
    public ImageView emptyImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView so that the inflated layout uses it.
        AppUtils2.applyLocale(this);
        context = this;
        setContentView(R.layout.activity_my_orders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        setupOrders();
    }

    private void setupOrders() {
        emptyImageView = (ImageView) findViewById(R.id.imageIV);

        // The image stays invisible and has a click listener that does nothing.
        emptyImageView.setVisibility(View.INVISIBLE);
        emptyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept and not duplicated.
        if (getSupportFragmentManager().findFragmentById(R.id.container_study) == null) {
            ((MyOrdersActivity) context).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_study, TransactionsFragment.newInstance())
                    .commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }

    @Override
    public void onBackPressed() {
        // Back and Up both finish through supportFinishAfterTransition, which lets a return
        // transition run.
        supportFinishAfterTransition();
    }

    @Override
    public boolean onSupportNavigateUp() {
        supportFinishAfterTransition();
        return true;
    }
}
