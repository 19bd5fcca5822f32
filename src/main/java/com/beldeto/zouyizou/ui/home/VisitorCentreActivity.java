/*
 * Shows the visitor-centre page by fetching a SmartServiceInfo for service type CUSTOM_CENTER and
 * rendering its HTML content in a WebView. initView must run before initData, because the task's
 * callback writes into mWebView. The task shows the loading string while it runs.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.SmartServiceInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 游客中心
 * 
 */
public class VisitorCentreActivity extends BaseCommonActivityWithFragment {
	/**
	 * Service type passed to getSmartServiceData for this screen.
	 */
	private static final int CUSTOM_CENTER = 1;
	TopTitleLayout mTopTitle;
	WebView mWebView;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.visitor_centre_activity);
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.visitor_centre_activity_toptitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle("游客中心");
		mWebView = (WebView) findViewById(R.id.visitor_centre_activity_webview);
		// JavaScript is enabled so that scripts in the fetched HTML can run.
		mWebView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void initData() {
		new GetSmartServiceDataTask(this, R.string.loading, CUSTOM_CENTER)
				.execute();
	}

	class GetSmartServiceDataTask extends CommonAsyncTask<SmartServiceInfo> {
		private int serviceType;

		public GetSmartServiceDataTask(Context context, int resid,
				int serviceType) {
			super(context, resid);
			this.serviceType = serviceType;
		}

		@Override
		public void onAfterDoInBackgroup(SmartServiceInfo info) {
			// Content is rendered only when the result is non-null, has non-empty content, and is
			// not named "景区引导". In any other case the WebView stays blank.
			if (info != null && !StringUtil.isEmpty(info.getContent())
					&& !info.getName().equals("景区引导")) {
				// With a null base URL, relative links in the HTML have no page to resolve
				// against.
				mWebView.loadDataWithBaseURL(null, info.getContent(), "text/html", "utf-8", null);
			}
		}

		@Override
		public SmartServiceInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the UI thread. The result is handed to onAfterDoInBackgroup, and network,
			// HTTP and parse failures are thrown to the base task.
			return ZHApplication.getInstance().getApi()
					.getSmartServiceData(serviceType);
		}
	}
}
