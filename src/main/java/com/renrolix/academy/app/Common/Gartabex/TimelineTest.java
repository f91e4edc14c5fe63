/*
 * Shows the delivery details of one transaction passed in through the launching intent. It fills a
 * header, fixed labels and value fields from the first delivery entry, and lists that entry's
 * scans in a vertical RecyclerView through GartabexAdapter. Tapping the underlined tracking URL
 * opens it through AppUtils2, and the locale helper runs both when the screen is created and each
 * time it resumes.
 */
package com.renrolix.academy.app.Common.Gartabex;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.model.myTransactionData.MyTransactions;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.gartabex.GartabexAdapter;

public class TimelineTest extends AppCompatActivity {

    public TextView titleView, orderIdView, statusView, fromLabel, toLabel, pickupLabel, carrierLabel, trackingLabel, fromView, toView, pickupView, carrierView, trackingView;
    public MyTransactions transactions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it changes is in place before the layout is
        // inflated.
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_timeline_test);

        // The intent must carry a MyTransactions under "myTransactions". Every later step reads
        // from this object.
        transactions = (MyTransactions) getIntent().getExtras().getSerializable("myTransactions");

        RecyclerView recyclerView = findViewById(R.id.recycler);
        titleView = findViewById(R.id.tv_title);
        orderIdView = findViewById(R.id.tv_oid);
        statusView = findViewById(R.id.tv_status);
        fromLabel = findViewById(R.id.tv_from);
        toLabel = findViewById(R.id.tv_to);
        pickupLabel = findViewById(R.id.tv_pickup);
        carrierLabel = findViewById(R.id.tv_carrier);
        trackingLabel = findViewById(R.id.tv_tracking);
        fromView = findViewById(R.id.tv_from_data);
        toView = findViewById(R.id.tv_to_data);
        pickupView = findViewById(R.id.tv_pickup_data);
        carrierView = findViewById(R.id.tv_carrier_data);
        trackingView = findViewById(R.id.tv_tracking_data);


        titleView.setText("Order Id");
        // Only element 0 of the delivery list is used here and below, so the list must hold at
        // least one entry or get(0) throws.
        orderIdView.setText(transactions.getDeliveryJson().get(0).getOrderId());
        statusView.setText("Status: " + transactions.getDeliveryStatus());
        fromLabel.setText("From:");
        toLabel.setText("To:");
        pickupLabel.setText("Pickup Date:");
        carrierLabel.setText("Carrier:");
        trackingLabel.setText("Tracking Url:");
        fromView.setText(transactions.getDeliveryJson().get(0).getFrom());
        toView.setText(transactions.getDeliveryJson().get(0).getTo());
        pickupView.setText(transactions.getDeliveryJson().get(0).getPickupdate());

        carrierView.setText(transactions.getDeliveryJson().get(0).getCarrier());
        trackingView.setText(transactions.getDeliveryJson().get(0).getTrackingUrl());
        // OR-ing the flag adds the underline while keeping the paint flags already set on the
        // view.
        trackingView.setPaintFlags(trackingView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The timeline rows come from the scans of the same first delivery entry, in list order,
        // top to bottom.
        recyclerView.setAdapter(new GartabexAdapter(transactions.getDeliveryJson().get(0).getScans()));


        trackingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the transaction title together with the same tracking URL that is shown
                // in the view.
                AppUtils2.openUrl(TimelineTest.this, transactions.getTitle(), transactions.getDeliveryJson().get(0).getTrackingUrl());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on resume as well as in onCreate.
        AppUtils2.applyLocale(this);
    }
}
