/*
 * Shows a web page inside a fragment, with a title bar and a progress bar. initView reads the url,
 * fromtype and title extras from the host activity's intent, hides the top bar when fromtype is
 * "home", and sets up the WebView with JavaScript, zoom, no caching and a "back" bridge object.
 * initData then loads a fixed address into that WebView, so initView must have run first. The
 * nested client keeps navigation inside the view, hides the progress bar when a page finishes, and
 * loads a bundled asset page on a load error.
 */
package com.beldeto.zouyizou.ui.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class WebViewFragment extends BaseFragment {
	private WebView webView;
	private TopTitleLayout toptitlelayout;
	private String url;
	private String from;
	private String title;
	private String errorHtml;
	private ProgressBar web_progress;
	View top_layout;
	private View title_layout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.webview_url_layout);

	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		// This replaces the url read from the intent in initView, so the fragment shows this
		// address whatever extras were passed.
		url = "http://pano.tourapp.example/32010006/";
		webView.loadUrl(url);
	}

	// Exposed to the page's JavaScript as "back"
	public final class back {
		@JavascriptInterface
		public void gohome() {

		}
	}

	@Override
	protected void initView(View rootView) {
		top_layout = rootView.findViewById(R.id.top_layout);
		toptitlelayout = (TopTitleLayout) rootView.findViewById(R.id.title_layout);
		// With the left title button gone, the title bar gives this screen no back action.
		toptitlelayout.getLeftButton().setVisibility(View.GONE);
		web_progress = (ProgressBar) rootView.findViewById(R.id.web_progress);
		url = getActivity().getIntent().getStringExtra("url");

		from = getActivity().getIntent().getStringExtra("fromtype");

		title = getActivity().getIntent().getStringExtra("title");
		// getStringExtra returns null when the extra is absent, so the null check must come before
		// equals.
		if(from!=null&&from.equals("home")){
			top_layout.setVisibility(View.GONE);
		}

		// When the title extra is missing or empty, a fixed default title is shown.
		if (!StringUtil.isEmpty(title)) {
			toptitlelayout.setTitle(title);
		} else {
			toptitlelayout.setTitle("虚拟游");
		}

		webView = (WebView) rootView.findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// Page scripts can reach this object as window.back, but they can call only the methods
		// marked with JavascriptInterface.
		webView.addJavascriptInterface(new back(), "back");
		ws.setSupportZoom(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setDefaultTextEncodingName("utf-8");
		webView.setWebChromeClient(new WebChromeClient());

		webView.setWebViewClient(new MyWebViewClient());

	}

	public class MyWebViewClient extends WebViewClient {



		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Loading the link in the same view and returning true keeps the page from opening in
			// an outside browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, final String url,Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view,final String url) {
			super.onPageFinished(view, url);
			// This is the only place the progress bar's visibility changes.
			web_progress.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// When a load fails, the view switches to a page bundled in the app's assets.
			webView.loadUrl(" file:///android_asset/index.html ");
		}
	}

}
