/*
 * Shows a shop's booking notes as an HTML page. preparedCreate sets the shared article-detail
 * layout and reads shopId and type from the intent. initView finds the title bar and WebView and
 * sets the title. initData starts a task that fetches an HTML string from getYudingXuzhiDetail and
 * loads it into the WebView.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 预定须知详情
 */
public class TicketYuDingDTNewActivity extends BaseCommonActivityWithFragment {

	TopTitleLayout mTopTitle;
	WebView mWebView;
	String shopId, type;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.article_detail_activity);
		// Read here so both fields are set before initData starts the task that passes them to the
		// API.
		shopId = getIntent().getStringExtra("shopId");
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.article_detail_activity_toptitle);
		mWebView = (WebView) findViewById(R.id.article_detail_activity_webview);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle("预定须知");
	}

	@Override
	protected void initData() {
		// R.string.loading is the loading text id handed to CommonAsyncTask.
		new GetWebViewDataTask(this, R.string.loading).execute();
	}

	class GetWebViewDataTask extends CommonAsyncTask<String> {

		public GetWebViewDataTask(Context mContext, int loadingtextId) {
			super(mContext, loadingtextId);
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// Handed over as is with its charset, so '#' and '%' in the HTML are not read as URL
			// syntax.
			mWebView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// Returns the page body as a string; onAfterDoInBackgroup receives it as its result.
			return ZHApplication.getInstance().getApi().getYudingXuzhiDetail(shopId, type);
		}

	}

}
