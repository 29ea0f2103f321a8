/*
 * Shows a full-screen WebView of Constants.WEB_URL with JavaScript turned on. onCreate builds that
 * view only when Utils.isNetworkAvailable reports a connection; otherwise it shows an alert and
 * the layout stays empty.
 */
package com.ms.susk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ms.susk.R;
import com.ms.susk.constants.Constants;
import com.ms.susk.utility.Utils;

/**
 * Shows the board's site, with its links opening in the same view.
 */
public class WebviewActivity extends AppCompatActivity {
    /**
     * Stays null when there is no network, because intiate is the only place that assigns it.
     */
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (!Utils.isNetworkAvailable(this)){
            Utils.AlertDialog(this,"Network is not available");
        }
        else {
            intiate();
        }
    }

    private void intiate() {
        webView=findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, followed links would be handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.WEB_URL);
    }
}
