/*
 * A general web page screen driven by three Intent extras. "url" is the page to load, "fromtype"
 * hides the title bar when it equals "home", and "title" gives the bar text, falling back to "网页".
 * The image_close view finishes the activity, which leaves a way out even when the title bar and
 * its left button are hidden. initView stores the extras and configures the WebView, and initData
 * loads url afterwards.
 */
package com.beldeto.zouyizou.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class DHWebViewActivity extends BaseCommonActivityWithFragment
{

    private ImageView image_close;
    private View title_layout;
    private String from;
    private TopTitleLayout toptitlelayout;
    private WebView webView;
    private ProgressBar web_progress;
    /**
     * Inside the WebViewClient callbacks below, the parameter named url shadows this field. Those
     * methods use the link being opened, not the starting page.
     */
    private String url;
    private String title;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dh_webview_url_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
        toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
        image_close = (ImageView) findViewById(R.id.image_close);
        image_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra leaves url null until initData passes it to loadUrl.
        url = getIntent().getStringExtra("url");
        from = getIntent().getStringExtra("fromtype");
        title = getIntent().getStringExtra("title");
        // The null check comes first, so a missing fromtype, like any value other than "home",
        // keeps the title bar visible.
        if (from != null && from.equals("home")) {
            toptitlelayout.setVisibility(View.GONE);
        } else {
            toptitlelayout.setVisibility(View.VISIBLE);
        }
        // When StringUtil.isEmpty reports the title as empty, the generic label is shown instead.
        if (!StringUtil.isEmpty(title)) {
            toptitlelayout.setTitle(title);
        } else {
            toptitlelayout.setTitle("网页");
        }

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
                // The progress bar is hidden once any page finishes.
                web_progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, including tel: and other schemes, is loaded inside this WebView.
                // Returning true keeps the WebView from handling the link itself.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }
}
