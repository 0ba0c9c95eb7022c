/*
 * Web page viewer that opens the url passed in the launching intent, after clearing all cookies,
 * in a WebView with JavaScript and DOM storage on. Link clicks load in the same view, a progress
 * bar shows while each page loads, and the back key walks the page history before leaving the
 * screen.
 */
package com.velnovia.quduibatongji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class BrowserActivity extends Activity {

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private String mCurrentUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webView);

        String url = getIntent().getStringExtra("url");

        CookieManager cookieManager = CookieManager.getInstance();
        // Runs before any page loads, so each opening of this screen starts without cookies from
        // earlier sessions.
        cookieManager.removeAllCookie();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mCurrentUrl holds only urls loaded through this method, not the first one;
                // asking again for the same url goes back one page instead of reloading it.
                if (mCurrentUrl != null && url != null) {
                    if (url.equals(mCurrentUrl)) {
                        mWebView.goBack();

                        return true;
                    }
                }
                view.loadUrl(url);
                mCurrentUrl = url;
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After every finished page, calls the page's own onAppLoaded function with the
                // platform and version string.
                mWebView.loadUrl("javascript:onAppLoaded('android,1.0')");
                mProgressBar.setVisibility(View.INVISIBLE);
            }

        });

        loadURL(url);
    }

    @SuppressLint("DefaultLocale")
    private void loadURL(String url)
    {
        String lowerURL = url.toLowerCase();
        String newUrl;
        if (!lowerURL.startsWith("http://") && !lowerURL.startsWith("https://")) {
            newUrl = "http://" + url;
        } else {
            newUrl = url;
        }

        mWebView.loadUrl(newUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;

        // Back moves through the page history first; once there is none, the default handling
        // leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

}
