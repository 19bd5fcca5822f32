/*
 * Shows the web page whose address arrives in the launching Intent under INTENT_URL, under a title
 * bar fixed to "活动详情". initView reads the address into loadFile and configures the WebView with
 * JavaScript, zoom and UTF-8 as the default text encoding. initData then loads the page, so it
 * depends on initView having filled both loadFile and webView. Links are handled by the
 * WebViewClient set up in initView.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class CommonWebViewUrlActivity extends BaseCommonActivityWithFragment
{

    public static String INTENT_TITLE = "intent_title";
    public static String INTENT_URL = "intent_url";
    public static String INTENT_BEAN = "intent_bean";
    private TopTitleLayout toptitlelayout;
    private WebView webView;
    private ProgressBar web_progress;
    private String loadFile;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_webview_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
        toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
        // The address is held until initData, which loads it into the WebView.
        loadFile = getIntent().getStringExtra(INTENT_URL);
        toptitlelayout.setTitle("活动详情");
        webView = (WebView) findViewById(R.id.webview);
        web_progress = (ProgressBar) findViewById(R.id.web_progress);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden as soon as a page finishes loading.
                web_progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system as an ACTION_VIEW Intent so another app can handle
                // the number. Every other link reloads inside this WebView. Returning true in both
                // cases tells the WebView the navigation has already been handled.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(loadFile);
    }
}
