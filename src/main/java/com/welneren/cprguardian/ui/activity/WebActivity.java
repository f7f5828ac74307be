package com.welneren.cprguardian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welneren.cprguardian.R;
import com.xiaochao.lcrapiddeveloplibrary.mvp.XActivity;

/**
 * Shows one web page inside the app; the toolbar takes the page's title.
 */
public class WebActivity extends XActivity {

    private WebView webView;

    /**
     * The address travels as the "url" extra and is loaded once, in initData. No
     * FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.web_view);
        // The shop pages need JavaScript; links open in this view rather than in a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        // Any WebViewClient at all keeps navigation in this view. Removing it sends links out of
        // the app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs for every page loaded, including pages reached with back, so the toolbar
                // always names the page on screen.
                getToolbarTitle().setText(title);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened here before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Object newP() {
        // No presenter: the page is loaded straight from the intent.
        return null;
    }
}
