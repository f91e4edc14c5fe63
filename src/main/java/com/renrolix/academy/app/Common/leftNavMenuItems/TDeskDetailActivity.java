/*
 * Shows one topper desk entry from the parcel stored under "toppersDeskData": an image, a title,
 * an author line and an HTML description with clickable links.
 */
package com.renrolix.academy.app.Common.leftNavMenuItems;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.Common.model.topperDeskData.ToppersDeskData;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import app.anim.AppUtils2;

public class TDeskDetailActivity extends AppCompatActivity {
    public Context context;
    public TextView titleText, byText, detailText, toolbarTitle;
    public ImageView topperImage;
    public ToppersDeskData topperDesk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topper_desk_detail);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.arrow_back_black);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry this parcel; without extras, bundle is null and this line fails.
        topperDesk = (ToppersDeskData) bundle.getParcelable("toppersDeskData");
        bindViews();
    }

    private void bindViews() {
        toolbarTitle = (TextView) findViewById(R.id.toolbartitleTV);
        topperImage = (ImageView) findViewById(R.id.topper_desk_iv);
        titleText = (TextView) findViewById(R.id.topper_desk_tv_title);
        byText = (TextView) findViewById(R.id.topper_desk_tv_by);
        detailText = (TextView) findViewById(R.id.topper_desk_detail);
        // The landscape placeholder drawable is passed to the image loader together with the
        // entry's image URL.
        AppUtils2.loadImage(context, topperDesk.getImageUrl(), context.getResources().getDrawable(R.drawable.landscape_placeholder), topperImage);
        titleText.setText(topperDesk.getTitle());
        // Builds the author line as the text "By " followed by the author name.
        byText.setText(AppUtils.newBuilder("By ").append(topperDesk.getAuthor()).toString());
        // API 24 and later use the flags overload of Html.fromHtml with legacy mode; older
        // versions fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            detailText.setText(Html.fromHtml(topperDesk.getDescription(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            detailText.setText(Html.fromHtml(topperDesk.getDescription()));
        }

        // LinkMovementMethod makes anchors in the rendered HTML respond to taps, and links are
        // drawn in the app's blue colour.
        detailText.setMovementMethod(LinkMovementMethod.getInstance());
        detailText.setLinkTextColor(getResources().getColor(R.color.blue));

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
