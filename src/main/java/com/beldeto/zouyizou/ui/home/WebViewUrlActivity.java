/*
 * Shows a recommended-activity page in a WebView with optional action and share buttons. initView
 * reads the title, url and a RecommendInfo bean from the intent, uses the bean to decide whether
 * the button bar shows and what the action button says, and configures the WebView. initData then
 * loads the url, so it depends on initView having set webView and loadFile. The share button posts
 * the page url through OnekeyShare, tel: links are handed to the system, and back navigation walks
 * the page history before closing.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class WebViewUrlActivity extends BaseCommonActivityWithFragment {

	private WebView webView;
	private String loadFile;
	private TopTitleLayout toptitlelayout;
	private Button btn_add, btn_share;
	private View btn_layout;
	private String title;
	private RecommendInfo recInfo;
	private ProgressBar web_progress;

	/**
	 * Intent extra keys that callers use to pass the title, the page url and the RecommendInfo
	 * bean.
	 */
	public static String INTENT_TITLE = "intent_title";
	public static String INTENT_URL = "intent_url";
	public static String INTENT_BEAN = "intent_bean";

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		btn_layout = findViewById(R.id.btn_layout);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_share = (Button) findViewById(R.id.btn_share);
		toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
		title = getIntent().getStringExtra(INTENT_TITLE);
		loadFile = getIntent().getStringExtra(INTENT_URL);
		recInfo = (RecommendInfo) getIntent().getSerializableExtra(INTENT_BEAN);
		// The button bar shows only when a bean was passed and its show flag equals "1"; without a
		// bean the bar is hidden.
		if (recInfo != null) {
			if (recInfo.getIsShowBut().equals("1")) {
				btn_layout.setVisibility(View.VISIBLE);
			} else {
				btn_layout.setVisibility(View.GONE);
			}
		} else {
			btn_layout.setVisibility(View.GONE);
		}
		if (recInfo != null) {
			btn_add.setText(recInfo.getButContent());
		}
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comment and the text carry the same message, built from the title and the
				// page url; that url also serves as the title link, image, link and site url.
				OnekeyShare oks = new OnekeyShare();
				// 设置标题
				oks.setTitle("【溧水旅游】");
				// 设置评论
				oks.setComment("别说我没告诉你,【溧水旅游】活动" + title + "开始了，大家都在抢，迟了就没了！ 详情地址：" + loadFile
						+ "快下载【溧水旅游】APP吧！http://app.download.example/app.apk");
				// 设置文本
				oks.setText("别说我没告诉你,【溧水旅游】活动" + title + "开始了，大家都在抢，迟了就没了！ 详情地址：" + loadFile
						+ "快下载【溧水旅游】APP吧！http://app.download.example/app.apk");
				// 设置分享的链接
				oks.setTitleUrl(loadFile);
				// 设置分享的图片
				oks.setImageUrl(loadFile);
				// 设置分享地址
				oks.setUrl(loadFile);
				oks.setTitleUrl(loadFile);
				oks.setUrl(loadFile);
				oks.setSiteUrl(loadFile);
				// 设置网站名称
				oks.setSite("溧水旅游");
				// 是否直接分享（true则直接分享）
				oks.setSilent(false);
				oks.show(WebViewUrlActivity.this);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only relate type "2" acts, opening the related content as a url in
				// CommonWebViewUrlActivity; types "1" and "3" do nothing. recInfo is read without
				// a null check, and this button can only be pressed while the bar is visible,
				// which requires a bean.
				if (recInfo.getButRelateType().equals("1")) {

				} else if (recInfo.getButRelateType().equals("2")) {
					Intent intent = new Intent(WebViewUrlActivity.this, CommonWebViewUrlActivity.class);
					intent.putExtra(CommonWebViewUrlActivity.INTENT_URL, recInfo.getButRelateContent());
					startActivity(intent);
				} else if (recInfo.getButRelateType().equals("3")) {

				}
			}
		});

		// Titles longer than nine characters are cut: a 12-character title shows its first 9
		// characters followed by "...", while a 9-character title shows whole.
		if (title != null && title.length() > 9) {
			toptitlelayout.setTitle(title.substring(0, 9) + "...");
		} else {
			toptitlelayout.setTitle(title);
		}
		webView = (WebView) findViewById(R.id.webview);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
		// A transparent background lets the layout behind the WebView show until the page paints.
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		ws.setDefaultTextEncodingName("utf-8");
		/*
		 * 加上下面这句代码，就可以实现在js代码中控制html5的localStorage属性来保存数据。
		 */
		webView.getSettings().setDomStorageEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 电话链接交给系统处理
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding with it.
				handler.cancel();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// INVISIBLE keeps the bar's space in the layout, unlike the GONE used elsewhere.
				web_progress.setVisibility(View.INVISIBLE);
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
		webView.loadUrl(loadFile);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {

		if (keyCoder == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// With history, goBack handles the press and the method returns false; without it the
			// activity finishes and returns true.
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
}
