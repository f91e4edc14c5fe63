package app.ui.helpers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.R;

/**
 * A web page (such as the privacy policy) shown inside the app; JavaScript runs when asked for.
 */
public class WebPageFragment extends Fragment {

    public static WebPageFragment newInstance(String url, boolean javaScript) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("java_script", javaScript);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_web_view, container, false);
        WebView webView = view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(getArguments().getBoolean("java_script"));
        String url = getArguments().getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }
}
