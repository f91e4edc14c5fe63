package com.renrolix.academy.app.CustomViews;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.renrolix.academy.app.R;

import java.util.Collections;

import app.anim.AppPreferences;
import app.network.endpoints.ApiUrls;

/**
 * A test as the server's test web pages show it, in a WebView. The extras pick the page: a test
 * (quiz_status = its id, id = language 1 English / 2 Hindi, is_reattempt to start it again), which
 * the page starts, resumes when it was paused, or shows the result of when it was submitted; a
 * question of a result (report_id, q_id); or the result of a subjective test (subjectiveid). The
 * page gets the user's token as the Jwt header.
 */
public class QuizWebView extends AppCompatActivity {
    public static final String TEST_WEB_URL = ApiUrls.indexPhpUrl + "data_model/courses/test_web/";

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(pageUrl(getIntent()), Collections.singletonMap("Jwt", AppPreferences.getInstance().getString("jwt")));
    }

    /** The page for the extras that the screens send. */
    public static String pageUrl(Intent intent) {
        if (intent.hasExtra("subjectiveid")) {
            return Uri.parse(ApiUrls.subjectiveResultUrl).buildUpon()
                    .appendQueryParameter("report_id", intent.getStringExtra("subjectiveid")).build().toString();
        }
        if (intent.hasExtra("report_id")) {
            return Uri.parse(TEST_WEB_URL + "result").buildUpon()
                    .appendQueryParameter("report_id", intent.getStringExtra("report_id"))
                    .appendQueryParameter("q_id", intent.getStringExtra("q_id")).build().toString();
        }
        return Uri.parse(TEST_WEB_URL + "quiz").buildUpon()
                .appendQueryParameter("test_series_id", intent.getStringExtra("quiz_status"))
                .appendQueryParameter("lang", String.valueOf(intent.getIntExtra("id", 1)))
                .appendQueryParameter("is_reattempt", String.valueOf(intent.getBooleanExtra("is_reattempt", false))).build().toString();
    }
}
