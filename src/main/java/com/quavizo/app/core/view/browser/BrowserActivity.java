/*
 * In-app web page with JavaScript on. It opens the given url under a title bar showing the given
 * title. The title-bar back button closes the activity, and the system back key walks the page
 * history first.
 */
package com.quavizo.app.core.view.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jygame.shouyou.R;
import com.quavizo.app.base.BaseActivity;

/**
 * 内置浏览器（H5 游戏、网页跳转）
 */
public class BrowserActivity extends BaseActivity {
    private WebView webView;

    /**
     * There is no NEW_TASK flag, so the context passed in should be an Activity.
     */
    public static void start(Context context, String url, boolean showTitle, String title, String gameId) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("title", title);
        intent.putExtra("gameId", gameId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps loading inside this WebView instead of going to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only when there is
        // nothing left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
