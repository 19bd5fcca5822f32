/*
 * Shows a web page from the "url" extra and lets its JavaScript start native booking flows.
 * initView reads the extras and hides the title bar when "fromtype" is "home". It registers a
 * JavaScript object named "pay" only when "fromtype" is present: CombinedPay for "zuhe", GoodsPay
 * for any other value. GoodsPay forwards straight to H5YuDingActivity. CombinedPay picks a screen
 * from the type the page passes, either directly or by storing ticketId and running
 * QueryTicketDetailTask, which fetches the goods and opens YuDingActivity with its details. The
 * back key walks the WebView history before closing the activity.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.ui.tickets.H5YuDingActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.Serializable;

public class HomeWebViewActivity extends  BaseCommonActivityWithFragment {
	private  WebView webView;
	private ProgressBar web_progress;
	private String  url;
	private String from;
	private String errorHtml;
	/**
	 * Written by CombinedPay.payGood and read by QueryTicketDetailTask in the background, so it
	 * has to be set before the task is executed.
	 */
	private  String ticketId;
	private String type;
	private View   title_layout;
	private TopTitleLayout toptitlelayout;
	private String title;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.webview_url_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void initView() {
		toptitlelayout = (TopTitleLayout)findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
		url = getIntent().getStringExtra("url");
		from = getIntent().getStringExtra("fromtype");
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		if (from!=null&&from.equals("home")){
			toptitlelayout.setVisibility(View.GONE);
		}else{
			toptitlelayout.setVisibility(View.VISIBLE);
		}
		if (!StringUtil.isEmpty(title)){
			toptitlelayout.setTitle(title);
		}else{
			toptitlelayout.setTitle("网页");
		}
		webView = (WebView)findViewById(R.id.webview);
		web_progress = (ProgressBar)findViewById(R.id.web_progress);
		// JavaScript is enabled because the "pay" bridge below can only be reached from page
		// scripts.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setJavaScriptEnabled(true);

		// Without a "fromtype" extra no bridge is added, so calls to pay.payGood from the page
		// have no target.
		if (from!=null) {

			if (from.equals("zuhe")){
				webView.addJavascriptInterface(new CombinedPay(), "pay");
			}else {

				webView.addJavascriptInterface(new GoodsPay(), "pay");
			}

		}

		// The custom client is set before loadUrl so the very first navigation already goes
		// through it.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());

		webView.loadUrl(url);

	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history goes back one page and back without history finishes; both cases
		// return true to consume the key, and other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;

	}




	public  class  MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view and returning true keeps every link inside this
			// WebView instead of handing it to another app.
			view.loadUrl(url); //如果重写了这个方法 那么所有的 页面活的链接都是在本页打开的
			return  true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {//新的url开始加载的时候调用
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) { //页面加载结束（加载完毕）才掉该方法
			super.onPageFinished(view, url);
			web_progress.setVisibility(View.INVISIBLE); //页面加载完毕，隐藏进度条
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			// On a load error the view switches to a bundled asset page.
			webView.loadUrl(" file:///android_asset/index.html ");//   当加载网页断网或者出现404错误时加载本地数据
		}
	}

	public final class GoodsPay{
		@JavascriptInterface
		public void payGood(String goodsId){
			Intent intent = new Intent(HomeWebViewActivity.this,H5YuDingActivity.class);
			intent.putExtra("goodsId",goodsId);
			intent.putExtra("type",type);
			intent.putExtra("from",from);
			startActivity(intent);

		}

	}
	public final class CombinedPay{
		@JavascriptInterface
		public void payGood(String goodsId,String gettype){
		         ticketId=goodsId;
			LogUtil.DEBUG(" **** gettype **** "+gettype);
			// Routing by gettype: "12" opens H5YuDingActivity with from "chihuo", "14" does the
			// same with "saohuo", and any other non-empty value such as "3" queries the ticket
			// details first. A value that StringUtil.isEmpty reports as empty opens YuDingActivity
			// directly, with that value as type.
			if (!StringUtil.isEmpty(gettype)){
				if (gettype.equals("12")||gettype.equals("14")){
					Intent intent = new Intent(HomeWebViewActivity.this,H5YuDingActivity.class);
					intent.putExtra("type",gettype);
					if (gettype.equals("12")){
						intent.putExtra("goodsId",goodsId);
						intent.putExtra("from","chihuo");
					}else if (gettype.equals("14")){
						intent.putExtra("goodsId",goodsId);
						intent.putExtra("from","saohuo");
					}
					startActivity(intent);
				}else {
					// Shows the loading string while it runs; the task reads the ticketId stored
					// at the top of this method.
					new QueryTicketDetailTask(HomeWebViewActivity.this,R.string.loading).execute();
				}
			}else {
				Intent intent = new Intent(HomeWebViewActivity.this,YuDingActivity.class);
				intent.putExtra("type",gettype);
				startActivity(intent);
			}
		}
	}

	class QueryTicketDetailTask extends CommonAsyncTask<Goods>{
		public QueryTicketDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(Goods goods) {
			// A null result opens no screen.
			if (goods!=null){
				Intent intent = new Intent(context,YuDingActivity.class);
				intent.putExtra("price",goods.getPreferentialPrice());
				intent.putExtra("pricelist",(Serializable) goods.getDatePriceList());
				intent.putExtra("ticketname",goods.getGoodsName());
				intent.putExtra("title",goods.getGoodsName());
				// Marks the booking screen's source as "10" and passes an empty shop sequence,
				// along with the price list and validity fields from the fetched goods.
				intent.putExtra("fromtype","10");
				intent.putExtra("recordId",goods.getGoodsId());
				intent.putExtra("buyWay",goods.getBuyRule());
				intent.putExtra("orderEndDate",goods.getOrderEndDate());
				intent.putExtra("isCombine",goods.getIsCombine());
				intent.putExtra("isValidateCredent",goods.getIsValidateCredent());
				intent.putExtra("shopSeq","");
				intent.putExtra("validDuration",goods.getValidDuration());
				intent.putExtra("validEndDate",goods.getValidEndDate());
				intent.putExtra("validStartDate",goods.getValidStartDate());
				intent.putExtra("validTime",goods.getValidTime());
				context.startActivity(intent);
			}


		}

		@Override
		public Goods onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Uses the inherited application's API object cast to HttpApi and looks up the goods
			// by the ticketId stored by CombinedPay.
			return  ((HttpApi)mApplication.getApi()).QueryTiketDetail(ticketId);

		}
	}
}
