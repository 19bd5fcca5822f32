/*
 * Shows the user agreement page in a WebView under a title bar whose left button closes the
 * screen. A progress bar stays visible until the page finishes loading. All setup happens in
 * preparedCreate.
 */
package com.beldeto.zouyizou.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class UserAgreement extends BaseCommonActivityWithFragment {

	private TopTitleLayout user_agreement_title;
	private String title = "溧水旅游用户协议";

	private WebView webView;
	private String url;
	private ProgressBar web_progress;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_agreement);
		user_agreement_title = (TopTitleLayout) findViewById(R.id.user_agreement);
		user_agreement_title.setTitle(title);
		user_agreement_title.setLeftButton(R.drawable.back,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		webView = (WebView) findViewById(R.id.webview);
		url = "http://app.tour.example/lslv_app/protocol.html";
		webView.loadUrl(url);

		web_progress = (ProgressBar) findViewById(R.id.web_progress);

		// INVISIBLE hides the progress bar but keeps its space in the layout, unlike GONE.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				web_progress.setVisibility(View.INVISIBLE);
			}
		});

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

}
