/*
 * Supplies the pages of a banner pager, one full-size image per Ad, and turns a tap on a banner
 * into navigation. The click handler picks a route from the ad's URL. URLs containing
 * "lanternIndex.jsp" open DHWebViewActivity with the user id appended. URLs containing "jsession"
 * get the stored cookie appended and open WebViewActivity. Any other URL opens WebViewActivity
 * unchanged. On the first two routes, a user who is not logged in is sent to LoginActivity
 * instead.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldeto.core.adapter.BaseCacheListPagerAdapter;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.ui.home.DHWebViewActivity;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.zenronor.zouyizou.R;

public class AdAdapter extends BaseCacheListPagerAdapter<Ad> {
	private Context context;
	private String strCookieVal = "";
	private static String SID = "sid";

	public AdAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getAdapterView(PagerAdapter adapter, View container,
			int position) {
		// The page fills its container, and FIT_XY then stretches the image to the page size
		// without keeping its aspect ratio.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(mParams);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		// Final so that the click listener below keeps the ad of this page.
		final Ad ad = getItem(position);
		setImageRoundLoader(context, R.drawable.default_banner, 0, iv,
				ad.getPath());

		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An ad with an empty URL does nothing when tapped.
				if (null != ad && !ad.getUrl().equals("")) {
					// This check runs first, so a lanternIndex URL that also contains "jsession"
					// takes this route.
					if (ad.getUrl().contains("lanternIndex.jsp")) {

						// When the user is not logged in, only the login screen opens on this tap.
						if (!ZHApplication.getInstance().getIslogin()) {
							Intent intent_to = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent_to);

							return;
						} else {
							// Reading the user info can throw SharedPreferenceException; in that
							// case the stack trace is printed and nothing opens.
							try {
								Intent intent = new Intent(context,
										DHWebViewActivity.class);
								// The id is appended after "?", so a URL a/lanternIndex.jsp with
								// user id 42 becomes a/lanternIndex.jsp?userId=42.
								intent.putExtra(
										"url",
										ad.getUrl()
												+ "?userId="
												+ ZHApplication.getInstance()
														.getUserInfo().getUserId());

								intent.putExtra("fromtype", "home");
								Log.d("",
										ad.getUrl()
												+ "?userId="
												+ ZHApplication.getInstance()
														.getUserInfo().getUserId());

								if (null != ad && !ad.getTitle().equals("")) {
									intent.putExtra("title", ad.getTitle());
								}
								context.startActivity(intent);

							} catch (SharedPreferenceException e) {
								e.printStackTrace();
							}
						}
					}

					else if (ad.getUrl().contains("jsessionid=")
							|| ad.getUrl().contains("jsession=")
							|| ad.getUrl().contains("jsession")) {

						if (!ZHApplication.getInstance().getIslogin()) {
							Intent intent_to = new Intent(context,
									LoginActivity.class);
							context.startActivity(intent_to);

							return;
						}

						Intent intent = new Intent(context, WebViewActivity.class);

						// The stored cookie text is appended directly to the end of the URL; when
						// it is empty, no "url" extra is put on the intent.
						strCookieVal = SharedPreferenceUtil.getString(
								AppConfig.getAppCookieKey(), "");

						if (!StringUtil.isEmpty(strCookieVal)) {
							intent.putExtra("url", ad.getUrl() + strCookieVal);
							LogUtil.DEBUG("****ad_url****" + ad.getUrl());
						}

						// Only URLs containing "draw" are marked as opened from home.
						if (ad.getUrl().contains("draw")) {
							intent.putExtra("fromtype", "home");
						}

						context.startActivity(intent);

					} else {

						Intent intent = new Intent(context,WebViewActivity.class);
						intent.putExtra("url", ad.getUrl());

						if (null != ad && !ad.getTitle().equals("")) {
							intent.putExtra("title", ad.getTitle());
						}
						context.startActivity(intent);
					}

				}
			}
		});

		return iv;
	}

}
