/*
 * Full-screen activity that shows the page named by the url extra under a title bar. initView
 * reads the intent extras, sets the title and an optional image button, and sets up the WebView
 * with JavaScript, zoom, no caching and a "back" bridge whose gohome closes the activity. initData
 * then loads the url, so initView must run first. A custom-tour title makes the title-bar back
 * button step through WebView history before it closes the screen.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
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

public class WebView_SRActivity extends BaseCommonActivityWithFragment {
	private WebView webView;
	private TopTitleLayout toptitlelayout;
	private String url;
	private String from;
	private String title;
	private String isvisiable;
	private String errorHtml;
	private String goback;
	private ProgressBar web_progress;
	View top_layout;
	private ImageView img_srdz;
	private View title_layout;
	/**
	 * This is set from the isShow extra, which also reads as false when absent.
	 */
	private boolean isShow = false;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_url_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		webView.loadUrl(url);
	}

	// Exposed to the page's JavaScript as "back"; closes this screen
	public final class back {
		@JavascriptInterface
		public void gohome() {
			// Page script calls this as window.back.gohome() to close the activity.
			finish();
		}
	}

	@Override
	protected void initView() {
		top_layout = findViewById(R.id.top_layout);
		toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
		// Here the left title button is visible, but this class gives it a click handler only for
		// the custom-tour title, below.
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
		img_srdz = (ImageView) findViewById(R.id.img_srdz);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		url = getIntent().getStringExtra("url");

		from = getIntent().getStringExtra("fromtype");

		title = getIntent().getStringExtra("title");
		isShow = getIntent().getBooleanExtra("isShow", false);
		goback = getIntent().getStringExtra("goback");
		if (from != null && from.equals("home")) {
			top_layout.setVisibility(View.GONE);
		}
		if (isShow) {
			img_srdz.setVisibility(View.VISIBLE);
			img_srdz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The new instance gets goback "true" and the custom-tour title, so it
					// installs the history-aware back handler. It gets no isShow, so that defaults
					// to false there and its image stays hidden.
					startActivity(new Intent(WebView_SRActivity.this, WebView_SRActivity.class)
					.putExtra("goback", "true")
					.putExtra("url",
							"http://app.lakeside-travel.example/travel_app/app/tour/customSelect.jsp ")
					.putExtra("title", "私人定制"));
				}
			});
		}
		if (!StringUtil.isEmpty(title)) {
			toptitlelayout.setTitle(title);
		} else {
			// This fixed title is used when no title extra is given or it is empty.
			toptitlelayout.setTitle("网页详情");
		}

		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new back(), "back");
		ws.setSupportZoom(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new WebChromeClient());

		webView.setWebViewClient(new MyWebViewClient());
		// This matches, ignoring case, the title the image tap above passes. For example, after
		// following two links inside that page, two taps on back walk through the history and a
		// third tap closes the activity.
		if (title != null && title.equalsIgnoreCase("私人定制")) {
			toptitlelayout.getLeftButton().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (webView.canGoBack()) {
								webView.goBack();
							} else {
								finish();
							}

						}
					});
		}

	}

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Loading the link here and returning true keeps navigation inside this view, so the
			// history that the back handler uses keeps growing.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
			super.onPageFinished(view, url);
			// The progress bar is hidden once loading ends and is not shown again.
			web_progress.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// When a load fails, a page bundled in the app's assets is shown in its place.
			webView.loadUrl(" file:///android_asset/index.html ");
		}
	}

}
