/*
 * Shows one shop's detail. preparedCreate reads the id through readShopId, and initView binds the
 * views. initData then starts QueryGiftInfoTask: its background step calls queryDetail, and its
 * result step fills the views. Subclasses change where the id comes from, the title or the query
 * by overriding readShopId, initView or queryDetail; titleLayout and shopId are protected for that
 * purpose. A null detail shows a toast and closes the screen.
 */
package com.beldeto.zouyizou.specialtyGift;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 特产详情: the specialty shop of the "shopId" extra (a type "9" shop, as NearByActivity's gift
 * rows): picture, name, hours, address, phone and introduction. The phone row dials after a confirm.
 * EntertainMentDetailActivity shows an entertainment place the same way.
 */
public class SpecialtyGiftDetailActivity extends BaseCommonActivityWithFragment {
	/**
	 * Protected so a subclass can change the title after calling super.initView.
	 */
	protected TopTitleLayout titleLayout;
	private ImageView img;
	private TextView txt_name, txt_reason, txt_hours, txt_address, txt_tel, txt_intro;
	/**
	 * Set in preparedCreate, before initData queries with it. It is null when the launching intent
	 * lacks the extra.
	 */
	protected String shopId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_specialty_gift_detail);
		// Reads through the overridable readShopId, so ShopDetailActivity can read its own extra
		// key.
		shopId = readShopId();
	}

	/** The shop's id from the launching intent. */
	protected String readShopId() {
		return getIntent().getStringExtra("shopId");
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.gift_detail_title);
		titleLayout.setTitle("特产详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		img = (ImageView) findViewById(R.id.gift_detail_img);
		txt_name = (TextView) findViewById(R.id.gift_detail_name);
		txt_reason = (TextView) findViewById(R.id.gift_detail_reason);
		txt_hours = (TextView) findViewById(R.id.gift_detail_hours);
		txt_address = (TextView) findViewById(R.id.gift_detail_address);
		txt_tel = (TextView) findViewById(R.id.gift_detail_tel);
		txt_intro = (TextView) findViewById(R.id.gift_detail_intro);
	}

	@Override
	protected void initData() {
		new QueryGiftInfoTask(this, R.string.loading_fooddetail).execute();
	}

	/** The shop's detail (runs in the background). */
	protected DetailInfo queryDetail() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		return ((HttpApi) mApplication.getApi()).QueryXCTicketsInfoTask(shopId);
	}

	class QueryGiftInfoTask extends CommonAsyncTask<DetailInfo> {

		public QueryGiftInfoTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Delegates to the overridable queryDetail, so subclasses reuse this task with a
			// different request.
			return queryDetail();
		}

		@Override
		public void onAfterDoInBackgroup(final DetailInfo detail) {
			// A null result shows a toast and finishes the activity, so a screen of empty fields
			// is never left open.
			if (detail == null) {
				ActivityUtil.showToastView(context, "未找到该商家");
				finish();
				return;
			}
			// Prefers the first gallery picture. A null or empty list falls back to the logo.
			String image = detail.getImgList() != null && detail.getImgList().size() > 0 ? detail.getImgList().get(0)
					: detail.getLogo();
			CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, img, image);
			txt_name.setText(detail.getShopName());
			txt_reason.setText(detail.getRecommendReason());
			// Null values become "", so the labels never read "null" after string concatenation.
			txt_hours.setText("营业时间：" + (detail.getShopHours() == null ? "" : detail.getShopHours()));
			txt_address.setText("地址：" + (detail.getAddress() == null ? "" : detail.getAddress()));
			txt_tel.setText("电话：" + (detail.getContactNumber() == null ? "" : detail.getContactNumber()));
			txt_intro.setText(detail.getIntroduce());
			// The phone row becomes clickable only when a number is present; otherwise it stays a
			// plain label.
			if (!StringUtil.isEmpty(detail.getContactNumber())) {
				txt_tel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil.showConfrimDialog(SpecialtyGiftDetailActivity.this, "是否拨打电话？",
								new DialogOnPositiveListener() {
									@Override
									public void onPositive(DialogInterface dialog) {
										// detail is final so this nested listener can still read
										// the number when the confirmation is accepted.
										startActivity(IntentUtil.getCallIntent(detail.getContactNumber()));
									}
								});
					}
				});
			}
		}
	}
}
