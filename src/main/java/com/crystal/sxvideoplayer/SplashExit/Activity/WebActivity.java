/*
 * Fills the screen with a WebView and loads the privacy-policy address built from the server base.
 */
package com.crystal.sxvideoplayer.SplashExit.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import api.AppConstants;

/** Shows the privacy policy. */
public class WebActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a client set, links the page opens load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AppConstants.PRIVACY_POLICY_LINK);
    }
}
