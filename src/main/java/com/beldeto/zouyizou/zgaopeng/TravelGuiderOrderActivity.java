/*
 * Shows an order form for a guided tour chosen on an earlier screen and submits it. initYudingView
 * reads the tour, price, date, time and total as Intent string extras, fills the labels and keeps
 * the values in fields. The submit tap copies those values and the contact inputs into yuding_Info
 * and order_Info, then runs YudingTask. On a successful reply the task reads orderId and orderSn,
 * fetches order details with a second async task, and starts WXPayEntryActivity with both objects
 * before this screen finishes.
 */
package com.beldeto.zouyizou.zgaopeng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.wheel.WheelUtil;
import com.beldeto.core.view.wheel.WheelView;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.CreatOrder;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.OrderInfoDetail;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.selvirel.zouyizou.wxapi.WXPayEntryActivity;
import com.zenronor.zouyizou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TravelGuiderOrderActivity extends BaseCommonActivityWithFragment {

	/**
	 * Set in preparedCreate and cleared in onDestroy, so it holds the last created instance only
	 * while that one lives.
	 */
	private static TravelGuiderOrderActivity mYuDingActivity;
	private EditText ed_txt_get_way, ed_txt_phone;
	private TextView txt_sub, all_price, txt_card_type;
	/**
	 * Index into card of the last choice made in setCardType; it starts at 0, so the first entry
	 * is preselected.
	 */
	private int cardTypeIndex;

	private TextView txt_time, tickets_type, amount_all, txt_price, txt_getticket, txt_all_price,
			txt_dinggou, txt_dinggou_name, ticket_type, yuding_title_name;

	/**
	 * Choices listed by setCardType; cardTypeIndex indexes this array.
	 */
	private String[] card = { "身份证", "军官证", "护照", "港澳通行证", "驾照", "其它" };

	private TopTitleLayout topTitleLayout;

	private TextView txt_tip;

	private View chuyou_choice_layout;

	/**
	 * The only goods entry put into yuding_Info's list; each submit tap reuses this object and
	 * overwrites its fields.
	 */
	private CreatOrder order_Info = new CreatOrder();
	/**
	 * Request object for getTravelManagerOrder; filled on each submit tap, and read again by
	 * YudingTask for the contact values passed to the next screen.
	 */
	private YuDingInfo yuding_Info = new YuDingInfo();
	private ZHApplication zhAPP = ZHApplication.getInstance();
	private String guideTourId;
	private String priceId;
	private String guideTourName;
	private String priceName;
	/**
	 * guideDate is only shown in a label, while simpleGuideDate is the value sent as orderDate.
	 */
	private String guideDate;
	private String simpleGuideDate;
	private String startTime;
	private String endTime;
	/**
	 * Kept as the text received in the Intent; it is shown as is and never parsed.
	 */
	private String totalPay;
	private float lastPrice;
    private EditText num_txt;
	/**
	 * Returns null before preparedCreate runs or after the registered instance is destroyed.
	 */
	public static TravelGuiderOrderActivity getInstance() {
		return mYuDingActivity;
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.travel_guider_order_layout);
		mYuDingActivity = this;
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);

		// A SharedPreferenceException is printed and swallowed, so views after the failing step
		// stay unbound while the screen still opens.
		try {
			initYudingView();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points at this instance, so a newer instance
		// registered in the meantime is kept.
		if (mYuDingActivity == this) {
			mYuDingActivity = null;
		}
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	private void initYudingView() throws SharedPreferenceException {

		// Missing extras come back null: concatenation then shows "null" in the labels, and a null
		// startTime or endTime throws in the submit listener's replace calls.
		guideTourId = getIntent().getStringExtra("guideTourId");
		priceId = getIntent().getStringExtra("priceId");
		guideTourName = getIntent().getStringExtra("guideTourName");
		priceName = getIntent().getStringExtra("priceName");
		guideDate = getIntent().getStringExtra("guideDate");
		simpleGuideDate = getIntent().getStringExtra("simpleGuideDate");
		startTime = getIntent().getStringExtra("startTime");
		endTime = getIntent().getStringExtra("endTime");
		totalPay = getIntent().getStringExtra("totalPay");
		((TextView)findViewById(R.id.travel_guider_order_travelname_textview)).setText(guideTourName);
		((TextView)findViewById(R.id.travel_guider_order_level_textview)).setText("档次：" + priceName);
		((TextView)findViewById(R.id.travel_guider_order_date_textview)).setText("日期：" + guideDate);
		((TextView)findViewById(R.id.travel_guider_order_time_textview)).setText("时段："+startTime+"-"+endTime);
		// Only the amount after the label is highlighted
		String guide_totalpay_str = "合计：";
		// With totalPay "120" the text is "合计：¥120"; the span runs from the label length 3 to the
		// full length 7, so only "¥120" is coloured.
		String guide_totalpay = guide_totalpay_str +"¥"+totalPay;
		SpannableString styledText =
    	        new SpannableString(guide_totalpay);
		// INCLUSIVE_INCLUSIVE means text inserted later at either edge of the span also takes the
		// colour.
		styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6633")), guide_totalpay_str.length(), guide_totalpay.length(),
		Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView)findViewById(R.id.travel_guider_order_totalpay_textview)).setText(styledText);
	    // The cost line uses the same split, and its amount also gets size 16; the true flag makes
	    // that density-independent pixels, not raw pixels.
	    String guide_cost_str = "费用：";
	    String guide_cost = guide_cost_str+"¥"+totalPay;
	    SpannableString styledText2 =
    	        new SpannableString(guide_cost);
		styledText2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6633")), guide_cost_str.length(), guide_cost.length(),
		Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		styledText2.setSpan(new AbsoluteSizeSpan(16,true), guide_cost_str.length(), guide_cost.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView)findViewById(R.id.travel_guider_order_cost_textview)).setText(styledText2);
		txt_tip = (TextView) findViewById(R.id.txt_tip);
		txt_tip.setText(Html.fromHtml(""));

		chuyou_choice_layout = findViewById(R.id.chuyou_choice_layout);
		amount_all = (TextView) findViewById(R.id.amount_all);
		// Shows the raw totalPay text with no currency sign, unlike the styled lines above.
		amount_all.setText(totalPay);

		txt_getticket = (TextView) findViewById(R.id.txt_getticket);

		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		// Replaces the title bar's own default listener; both of them finish this Activity.
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("填写订单"); 
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	    tickets_type  =(TextView)findViewById(R.id.tickets_type );
		txt_all_price = (TextView) findViewById(R.id.txt_all_price);
		txt_dinggou = (TextView) findViewById(R.id.txt_dinggou);
		txt_dinggou_name = (TextView) findViewById(R.id.txt_dinggou_name);
		ticket_type = (TextView) findViewById(R.id.ticket_type);
		yuding_title_name = (TextView) findViewById(R.id.yuding_title_name);
		txt_price = (TextView) findViewById(R.id.price);
		txt_card_type = (TextView) findViewById(R.id.card_type);
		ed_txt_get_way = (EditText) findViewById(R.id.txt_get_way);
		ed_txt_phone = (EditText) findViewById(R.id.txt_phone);
		all_price = (TextView) findViewById(R.id.all_price);

		txt_sub = (TextView) findViewById(R.id.txt_sub_order);
		// Prefill contact details from the logged-in user
		if (zhAPP.getUserInfo() != null) {
			// A field is filled only for a non-empty value, so an empty name or mobile leaves that
			// input as the layout defined it.
			if (!StringUtil.isEmpty(zhAPP.getUserInfo().getUserName())) {
				ed_txt_get_way.setText(zhAPP.getUserInfo().getUserName());
			}
			if (!StringUtil.isEmpty(zhAPP.getUserInfo().getMobile())) {
				ed_txt_phone.setText(zhAPP.getUserInfo().getMobile());
			}
		}
		txt_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fixed category, order type and quantity codes are sent on every submit; the
				// inputs are not checked here, and the server reply decides failure.
				yuding_Info.setCategoryId("21");
				yuding_Info.setComments("");
				yuding_Info.setGetPerson(ed_txt_get_way.getText().toString());
				yuding_Info.setContactPhone(ed_txt_phone.getText().toString());
				// Colons are stripped, so "09:30" is sent as "0930".
				String newstartTime=startTime.replace(":", "");
				yuding_Info.setStartTime(newstartTime);
				yuding_Info.setOrderDate(simpleGuideDate);
				String newendTime=endTime.replace(":", "");
				yuding_Info.setEndTime(newendTime);
				yuding_Info.setOrderType("1");
				order_Info.setGuideTourId(guideTourId);
				order_Info.setPriceId(priceId);
				order_Info.setNum("1");
				// A fresh list wraps the single shared order_Info, so yuding_Info always carries
				// exactly one goods entry.
				ArrayList<CreatOrder> resources = new ArrayList<CreatOrder>();
				resources.add(order_Info);
				yuding_Info.setOrderGoodsList(resources);
				// Each tap starts a separate YudingTask, so repeated taps send repeated order
				// requests.
				new YudingTask(TravelGuiderOrderActivity.this).execute();
			}
		});
	}
	/**
	 * Requires aViewDate to contain wheelView1 to wheelView3, okBtn and cancelBtn. Each wheel's
	 * centre row gets the wheel_select drawable, the parts are wired into a date picker through
	 * WheelUtil, and aTextView is then cleared.
	 */
	public void initWheelView(View aViewDate,TextView aTextView,int year,int month,int day){
		
		WheelView mWheelViewY=(WheelView)aViewDate.findViewById(R.id.wheelView1);
		
		WheelView mWheelViewM=(WheelView)aViewDate.findViewById(R.id.wheelView2);

		WheelView mWheelViewD=(WheelView)aViewDate.findViewById(R.id.wheelView3);
		
		Button okBtn=(Button)aViewDate.findViewById(R.id.okBtn);
		
		Button cancelBtn=(Button)aViewDate.findViewById(R.id.cancelBtn);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(R.drawable.wheel_select));
		WheelUtil.initWheelDatePicker(this, aTextView, mWheelViewY, mWheelViewM, mWheelViewD, okBtn, cancelBtn, year, month, day, year, 5, false);
		aTextView.setText("");
	}
	/**
	 * The chosen index is kept in cardTypeIndex, so the dialog reopens with it checked. which indexes
	 * card.
	 */
	private void setCardType() {
		// Tapping an item stores it, shows it in txt_card_type and closes the dialog; the positive
		// button only closes it and keeps the earlier choice.
		new AlertDialog.Builder(this).setTitle("票务类型").setSingleChoiceItems(card, cardTypeIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cardTypeIndex = which;
				txt_card_type.setText(card[which]);
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TextView title = (TextView) findViewById(R.id.yuding_layout_out_hotel_total_days);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends yuding_Info through getTravelManagerOrder, then in onAfterDoInBackgroup either reports
	 * failure or chains a detail lookup that leads to WXPayEntryActivity.
	 */
	public class YudingTask extends CommonAsyncTask<BaseResult> {

		Intent intent;
		String orderId;
        /**
         * Filled from the first detail record returned and passed to WXPayEntryActivity as
         * "orderinfodetail".
         */
        OrderInfoDetail orderinfodetail= new  OrderInfoDetail();
        Context mContext;
		public YudingTask(Context context) {
			super(context, R.string.yudingLoading);
			mContext = context;
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (result != null) {
				// An A value of "1" is reported as failure in a toast; any other value counts as
				// success, and D is parsed as JSON for orderId and orderSn.
				if (result.getA().equals("1")) {
					ActivityUtil.showToastView(TravelGuiderOrderActivity.this, "下单失败，请填写正确的信息");
				} else {
					ActivityUtil.showToastView(TravelGuiderOrderActivity.this, "下单成功");
					 // The intent is built now, but only started after the detail lookup returns.
					 intent = new Intent(context, WXPayEntryActivity.class);
					 MyorderInfo orderInfo= new MyorderInfo();
					 orderInfo.setPayType("1");
					 orderInfo.setGetPerson(yuding_Info.getGetPerson());
					 orderInfo.setContactPhone(yuding_Info.getContactPhone());
					 orderInfo.setCategoryId(yuding_Info.getCategoryId());
					 orderInfo.setStatus("3");
					 // orderId is stored in the task field because the nested task's background
					 // call reads it from there.
					 orderId = JSONObject.parseObject(result.getD()).getString("orderId");
					 String orderSn = JSONObject.parseObject(result.getD()).getString("orderSn");
					 orderInfo.setOrderId(orderId);
					 orderInfo.setOrderSn(orderSn);
					// Load the order details before opening the payment screen
			        new CommonAsyncTask<List<OrderInfoDetail>>(mContext) {

			    		@Override
			    		public void onAfterDoInBackgroup(List<OrderInfoDetail> result) {
			    			if (result != null) {
			    				if (result.size() > 0) {
			    					orderinfodetail.setNum(result.get(0).getNum());
			    					orderinfodetail.setName(result.get(0).getName());
			    					orderinfodetail.setFactPrice(result.get(0).getFactPrice());
			    					orderinfodetail.setFactUnitPrice(result.get(0).getFactUnitPrice());
			    			        orderInfo.setFactPrice(result.get(0).getFactPrice());
			    					intent.putExtra("orderInfo", orderInfo);
			    					intent.putExtra("orderinfodetail",orderinfodetail);
									mContext.startActivity(intent);
		
			    				}
			    			}
				            // This screen finishes whether or not the next screen was started.
				            TravelGuiderOrderActivity.this.finish();
			    		}

			    		@Override
			    		public List<OrderInfoDetail> onDoInBackgroup() throws NetworkUnavailableException,
			    				HttpApiException, HttpParseException {
			    			return ZHApplication.getInstance().getApi().getOrderInfoDetailInfo(orderId);
			    		}
			    	}.execute();
			         
				}
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Sends yuding_Info as the submit listener filled it just before execute.
			return zhAPP.getApi().getTravelManagerOrder(yuding_Info);
		}

	}
}
