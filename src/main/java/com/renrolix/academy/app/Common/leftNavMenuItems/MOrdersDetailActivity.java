/*
 * Shows the details of one purchase, passed as a serialized MyTransactions under the
 * "myTransactions" extra. onCreate reads that extra before initViews, because initViews fills
 * every view from it. The screen lists the item's image, name, price, type, payment date, id,
 * status, mode and validity. Its two buttons open the invoice PDF or forward the same transaction
 * to TimelineTest.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.Common.Gartabex.TimelineTest;
import com.renrolix.academy.app.Common.WebFragActivity;
import com.renrolix.academy.app.Common.model.myTransactionData.MyTransactions;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.ui.helpers.ViewUtils;

public class MOrdersDetailActivity extends AppCompatActivity {

    public TextView nameText, priceText, typeText, paymentDateLabel, paymentDateText, paymentIdLabel, paymentIdText, paymentStatusLabel, paymentStatusText, paymentModeLabel, paymentModeText, validityLabel, validityText,spareText;
    public Button pdfButton, gartabexButton;
    public ImageView topperImage;
    public Context context;
    public TextView toolbarTitle;

    /**
     * Read once in onCreate and shared by the view setup and both button handlers.
     */
    public MyTransactions transaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_my_order_detail);

        context = this;

        Toolbar toolbar_lay = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar_lay);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_lay.setNavigationIcon(R.drawable.arrow_back_black);

        // The intent must carry extras holding a MyTransactions under this key; otherwise
        // getExtras() or the cast fails before any view is filled.
        transaction = (MyTransactions) getIntent().getExtras().getSerializable("myTransactions");
        initViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void initViews() {
        toolbarTitle = findViewById(R.id.toolbartitleTV);

        topperImage = findViewById(R.id.topper_desk_iv);
        nameText = findViewById(R.id.text_name);
        priceText = findViewById(R.id.text_price);
        typeText = findViewById(R.id.text_type);

        paymentDateLabel = findViewById(R.id.text_orderdate);
        paymentDateText = findViewById(R.id.text_orderdate_data);

        paymentIdLabel = findViewById(R.id.text_trans_id);
        paymentIdText = findViewById(R.id.text_trans_id_data);

        paymentStatusLabel = findViewById(R.id.text_paymentstatus);
        paymentStatusText = findViewById(R.id.text_pamentstatus_data);

        paymentModeLabel = findViewById(R.id.text_paymntmode);
        paymentModeText = findViewById(R.id.text_paymntmode_data);

        validityLabel = findViewById(R.id.text_duration);
        validityText = findViewById(R.id.text_duration_data);

        pdfButton = findViewById(R.id.pdfBtn);
        gartabexButton = findViewById(R.id.gartabexBtn);


        // The placeholder drawable is passed along with the image URL to AppUtils2.loadImage.
        AppUtils2.loadImage(context, transaction.getDescHeaderImage(), getResources().getDrawable(R.drawable.landscape_placeholder), topperImage);
        nameText.setText(transaction.getTitle());
        // Example: an amount of "499" is shown as the rs string, a space, then "499/-".
        priceText.setText(getResources().getString(R.string.rs) + " " + transaction.getAmountPaid() + "/-");
        typeText.setText(transaction.getCourseType());

        paymentDateLabel.setText("Payment Date:");
        // The stored date must parse as a long; a non-numeric value throws NumberFormatException.
        // A formatted result of "0 minutes ago" is replaced with "Just Now".
        String orderDate = ViewUtils.formatDefaultDate(Long.parseLong(transaction.getTransactionDate())).equals("0 minutes ago") ? "Just Now" : ViewUtils.formatDefaultDate(Long.parseLong(transaction.getTransactionDate()));
        paymentDateText.setText(orderDate);

        paymentIdLabel.setText("Payment Id:");
        paymentIdText.setText(transaction.getTransactionId());

        paymentStatusLabel.setText("Payment Status:");
        paymentStatusText.setText(transaction.getTransactionStatus());

        paymentModeLabel.setText("Payment Mode:");
        paymentModeText.setText(transaction.getTransactionMode());

        validityLabel.setText("Course Validity:");

        // Only the unit word is shown: a validity of "1" picks the singular month string, and any
        // other value picks the plural.
        validityText.setText(transaction.getValidity().equalsIgnoreCase("1") ? getString(R.string.month) : getString(R.string.months));

        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // TextUtils.isEmpty treats both a null and an empty invoice URL as missing.
                if (TextUtils.isEmpty(transaction.getInvoiceUrl()))
                    Toast.makeText(context, "No Invoice Found!", Toast.LENGTH_SHORT).show();
                else {
                    String inoviceUrl = transaction.getInvoiceUrl();
                    AppUtils2.openPdf(context, transaction.getTitle(), inoviceUrl, true);
                }
            }
        });

        gartabexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty delivery list is rejected; a missing one still opens the timeline
                if ((transaction.getDeliveryJson()) != null && transaction.getDeliveryJson().size() <= 0) {
                    Toast.makeText(context, "No Data Found!", Toast.LENGTH_SHORT).show();
                } else {
                    // The transaction is forwarded under the same "myTransactions" key this
                    // activity read it from.
                    Intent intent = new Intent(context, TimelineTest.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("myTransactions", transaction);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

    }

    /**
     * Starts WebFragActivity with the page title and URL as string extras.
     */
    public void openWebPage(String title, String url) {
        Intent intent = new Intent(this, WebFragActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Re-applied on resume so the locale set for the app also holds after returning to this
        // screen.
        super.onResume();
        AppUtils2.applyLocale(this);
    }
}
