/*
 * Shows one news article as HTML in a WebView. The extras are read in preparedCreate and the title
 * is set in initView. initData then starts GetArticleTask, which fetches the HTML in the
 * background and loads it into the WebView, or shows a toast when there is none.
 */
package com.beldeto.zouyizou.homefourmodules;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 资讯详情: the HTML of the article "articleId" under the title "articleName".
 */
public class ArticleDetailActivity extends BaseCommonActivityWithFragment {

	TopTitleLayout mTopTitle;
	WebView mWebView;
	String articleId, articleName;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.article_detail_activity);
		articleId = getIntent().getStringExtra("articleId");
		articleName = getIntent().getStringExtra("articleName");
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.article_detail_activity_toptitle);
		mWebView = (WebView) findViewById(R.id.article_detail_activity_webview);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		// A missing or empty "articleName" extra falls back to the fixed "资讯详情" title.
		mTopTitle.setTitle(StringUtil.isEmpty(articleName) ? "资讯详情" : articleName);
	}

	@Override
	protected void initData() {
		new GetArticleTask(this, R.string.loading).execute();
	}

	class GetArticleTask extends CommonAsyncTask<String> {

		public GetArticleTask(Context mContext, int loadingtextId) {
			super(mContext, loadingtextId);
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A null result means the server refused the call, since text() returns null when a is
			// not "0"; the WebView stays empty.
			if (result == null) {
				ActivityUtil.showToastView(ArticleDetailActivity.this, "没有找到该资讯");
				return;
			}
			// With a null base URL, relative links in the HTML have no page to resolve against;
			// the text is decoded as UTF-8.
			mWebView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getArticleDetail(articleId);
		}
	}
}
