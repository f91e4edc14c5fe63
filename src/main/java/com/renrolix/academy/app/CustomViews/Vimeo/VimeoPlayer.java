package com.renrolix.academy.app.CustomViews.Vimeo;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the Vimeo video whose id arrives in the "vimeo_id" extra, in Vimeo's own embedded player
 * page filling the screen.
 */
public class VimeoPlayer extends AppCompatActivity {

    public static final String PLAYER_URL = "https://player.vimeo.com/video/";

    public WebView playerView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new WebView(this);
        playerView.setBackgroundColor(Color.BLACK);
        WebSettings settings = playerView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        playerView.setWebViewClient(new WebViewClient());
        playerView.setWebChromeClient(new WebChromeClient());
        setContentView(playerView);
        String vimeoId = getIntent().getStringExtra("vimeo_id");
        playerView.loadUrl(PLAYER_URL + vimeoId + "?autoplay=1");
    }

    @Override
    public void onPause() {
        playerView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    public void onDestroy() {
        playerView.destroy();
        super.onDestroy();
    }
}
