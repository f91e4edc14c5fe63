/*
 * Shows a web page inside a WebView, with the toolbar title and the page URL read from the "title"
 * and "url" intent extras. PageWebViewClient intercepts every navigation. Links ending in ".pdf"
 * or ".PDF" go to an external viewer through an ACTION_VIEW intent, and all other links load in
 * the same WebView. A WebChromeClient shows or hides webframe as loading progresses, and the back
 * key steps through WebView history before leaving the screen. The inner client reaches the
 * activity's context and frame through two static accessors, so those fields must be set in
 * onCreate before the first load starts.
 */
package com.renrolix.academy.app.Common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

public class WebFragActivity extends AppCompatActivity {

    /**
     * Filled from intent extras in onCreate. Each stays null if its extra is absent.
     */
    public String title, url;
    public ImageView reloadButton;
    public TextView toolbarTitle;
    public WebView myWebView;
    public FrameLayout webframe;
    /**
     * Holds this activity, assigned first in onCreate. getActivityContext returns it for the inner
     * client's intents and toasts.
     */
    public Context context;

    /**
     * Decides what happens to every link the page navigates to, in place of the WebView's default
     * handling.
     */
    public class PageWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * String overload used by platform versions before N. The overload below applies the same
         * rules to the request's URL.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The suffix test is case-sensitive and matches only two spellings: "a/doc.pdf" and
            // "a/doc.PDF" match, while "a/doc.Pdf" and "a/doc.pdf?x=1" load in the WebView.
            if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    getActivityContext(WebFragActivity.this).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivityContext(WebFragActivity.this), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Loads the link in this same WebView, then shows the frame while the new page
                // loads.
                view.loadUrl(url);
                getWebFrame(WebFragActivity.this).setVisibility(View.VISIBLE);
            }
            // Returning true in both branches marks the URL as handled here, so the WebView does
            // not load it a second time.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request.getUrl().toString().endsWith(".pdf") || request.getUrl().toString().endsWith(".PDF")) {
                Uri uri = Uri.parse(request.getUrl().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    getActivityContext(WebFragActivity.this).startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivityContext(WebFragActivity.this), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            } else {
                view.loadUrl(request.getUrl().toString());
                getWebFrame(WebFragActivity.this).setVisibility(View.VISIBLE);
            }
            return true;
        }
    }

    /**
     * Static accessors that take the activity explicitly. The inner client uses them to reach the
     * context and frame fields.
     */
    public static Context getActivityContext(WebFragActivity webFragActivity) {
        return webFragActivity.context;
    }

    public static FrameLayout getWebFrame(WebFragActivity webFragActivity) {
        return webFragActivity.webframe;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle.setText(toolbarTitle);
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are popped one at a time first. Only when there is no
        // history does back close the activity.
        if (myWebView.canGoBack())
            myWebView.goBack();
        else
            super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because the client's navigation callbacks read it through
        // getActivityContext.
        context = this;
        AppUtils2.applyLocale(this);
        setContentView(R.layout.activity_web_frag);

        Toolbar topToolbar = findViewById(R.id.myProgress_toolbar);
        setSupportActionBar(topToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        topToolbar.setNavigationIcon(R.drawable.arrow_back_black);

        // If the extras are missing, title and url stay null and are still passed to loadUrl and
        // setToolbarTitle below.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }

        reloadButton = findViewById(R.id.imageIV);
        toolbarTitle = findViewById(R.id.toolbartitleTV);
        webframe = findViewById(R.id.webframe);
        myWebView = findViewById(R.id.webView);

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadWebView();
            }
        });

        myWebView.getSettings().setLoadsImagesAutomatically(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Cache and history are cleared before the first load, so canGoBack starts false and the
        // first back press after the initial page closes the screen.
        myWebView.clearCache(true);
        myWebView.clearHistory();
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        //Lets set Default ZOOM
        myWebView.getSettings().setUseWideViewPort(true);
        // Combined with the wide viewport, the page is laid out at its own width and zoomed out to
        // fit the screen.
        myWebView.getSettings().setLoadWithOverviewMode(true);

        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        myWebView.getSettings().setDisplayZoomControls(false);

        myWebView.setWebViewClient(new WebFragActivity.PageWebViewClient());
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The frame stays visible while loading and is hidden once the page is complete
                WebFragActivity.getWebFrame(WebFragActivity.this).setVisibility(View.VISIBLE);
                if (progress == 100) {
                    WebFragActivity.getWebFrame(WebFragActivity.this).setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });
        // The load comes after both clients are installed, so the first navigation and progress
        // callbacks reach them.
        myWebView.loadUrl(url);
        setToolbarTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow finishes the activity directly, skipping WebView history, unlike
        // the back key.
        supportFinishAfterTransition();
        return true;
    }

    /**
     * Re-requests the current page. Does nothing if the WebView has not been bound.
     */
    public void reloadWebView() {
        if (myWebView != null)
            myWebView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }
}
