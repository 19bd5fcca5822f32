/*
 * Shows a web page in a WebView with a title bar, a progress bar and an optional button that opens
 * a custom-tour page. initView reads the intent extras, binds the views, and installs the
 * WebViewClient and a JavaScript bridge. initData then copies the saved app cookie into
 * CookieManager for the target url and loads it, so it needs initView to have set webView and url
 * first. Back navigation, from both the title bar button and the hardware key, walks the page
 * history before it closes the activity.
 */
package com.beldeto.zouyizou.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class WebViewActivity extends BaseCommonActivityWithFragment {

	private WebView webView;
	private String url;
	private String title;
	private String from;
	private TopTitleLayout toptitlelayout;
	private String errorHtml;
	private String isvisiable;
	private ImageView img_srdz;
	private ProgressBar web_progress;
	private boolean isShow = false;

	private View title_layout;
	private String goback;
	View top_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_url_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		top_layout = findViewById(R.id.top_layout);
		toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
		img_srdz = (ImageView) findViewById(R.id.img_srdz);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		url = getIntent().getStringExtra("url");
		from = getIntent().getStringExtra("fromtype");
		title = getIntent().getStringExtra("title");
		isShow = getIntent().getBooleanExtra("isShow", false);
		goback = getIntent().getStringExtra("goback");
		// When opened from the home screen the top layout is hidden; a null fromtype keeps it
		// visible.
		if (from != null) {
			if (from.equals("home")) {
				top_layout.setVisibility(View.GONE);
			}
		}
		// isShow defaults to false, so the custom-tour button only appears when the caller passes
		// true.
		if (isShow) {
			img_srdz.setVisibility(View.VISIBLE);
			img_srdz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent route = new Intent(WebViewActivity.this, WebView_SRActivity.class)
							.putExtra("goback", "true")
							.putExtra("url", "http://app.travel.example/travel_app/app/tour/customSelect.jsp ")
							.putExtra("title", "私人定制");
					startActivity(route);
				}
			});
		}
		// An empty or missing title falls back to the generic details label.
		if (!StringUtil.isEmpty(title)) {
			toptitlelayout.setTitle(title);
		} else {
			toptitlelayout.setTitle("详情");
		}
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages can call back.gohome() from JavaScript to close this activity.
		webView.addJavascriptInterface(new back(), "back");
		/*
		 * 加上下面这句代码，就可以实现在js代码中控制html5的localStorage属性来保存数据。
		 */
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding with it.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the progress bar, then injects a script that calls play() on every video
				// element of the loaded page.
				web_progress.setVisibility(View.GONE);
				webView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				// A failed load replaces the page with a page bundled in the app's assets.
				webView.loadUrl(" file:///android_asset/index.html ");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.DEBUG("***loadUrl***" + url);
			}
		});
		toptitlelayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back through the page history first and closes the activity only when
				// there is no earlier page.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

	}

	@Override
	protected void initData() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String sCookie = SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "");// 获取CookieKey
		// The cookie is set for url before loadUrl below, so the first request already carries it;
		// sync() then flushes it through the older CookieSyncManager path.
		cookieManager.setCookie(url, sCookie); // 设置 Cookie
		CookieSyncManager.getInstance().sync();
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {

		if (keyCoder == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// With history, goBack handles the press and the method returns false; without history
			// the activity finishes and returns true. Every other key falls through to the
			// superclass.
			if (webView.canGoBack()) {
				webView.goBack();
				return false;
			} else {

				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCoder, event);
	}

	// web和java交互
	public final class back {
		// 返回首页
		@JavascriptInterface
		public void gohome() {
			// Called from page JavaScript on a WebView background thread rather than the UI
			// thread.
			WebViewActivity.this.finish();
		}

	}
}
