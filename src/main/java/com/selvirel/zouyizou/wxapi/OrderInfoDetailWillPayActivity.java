/*
 * Shows a pending-payment order and forwards it to WXPayEntryActivity for payment. initData reads
 * the order from the "orderinfo" extra, fills the fields it already holds, adjusts the date rows
 * by category id, then starts GetOrderInfoDetailsTask. The task's result fills name, quantity and
 * prices into the views and into the shared orderinfodetail and info objects. The pay button sends
 * those two objects on, so what it carries depends on whether the task has finished. A broadcast
 * with ActionCode.INTENT_FINISH_ACT closes the screen; preparedCreate registers the receiver and
 * onDestroy unregisters it.
 */
package com.selvirel.zouyizou.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.DateUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.OrderInfoDetail;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

//待付款订单
public class OrderInfoDetailWillPayActivity extends BaseCommonActivityWithFragment {

	private TextView order11;
	private TextView titleView;     //标题
	private TextView priceView;      //单价
	private TextView noView;          //订单数量
	private TextView totalView;     //小计
	private TextView orderdata1;
	private TextView statusView;    //订单状态
	private TextView orderView;     //订单编号
	private TextView orderwayView;     //取票方式
	private TextView orderaddressView;   //取票地址
	private TextView orderpay;           //支付方式
	private TextView ordername;           //领用人
	private TextView orderphone;          //联系电话
	private TextView orderidcard;        //证件号码
	private TextView orderdate;          //使用日期
	private String from;
	private String price;                //总额
	private TextView orderpersontype;     //证件类型
	private MyorderInfo info;
	private String address;
	/**
	 * Built empty and filled only in onAfterDoInBackgroup. A tap on the pay button before the task
	 * returns sends it without name, count or price set.
	 */
	private OrderInfoDetail orderinfodetail = new OrderInfoDetail();
	private TopTitleLayout titleLayout;
	private Button button;

	private View zhengjian_type_layout;
	private View zhengjian_num_layout;

	/**
	 * Holds whichever instance ran preparedCreate last; onDestroy does not clear it.
	 */
	private static OrderInfoDetailWillPayActivity mOrderInfoDetailWillPayActivity;
	public static OrderInfoDetailWillPayActivity getInstance(){
		return mOrderInfoDetailWillPayActivity;
	}

	@Override protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orderinfowillpay);
		mOrderInfoDetailWillPayActivity = this;
		// Paired with unregisterReceiver in onDestroy. Any broadcast with this action finishes
		// this screen, whatever its extras.
		registerReceiver(finshARec,new IntentFilter(ActionCode.INTENT_FINISH_ACT));
	}

	@Override protected void initView() {
		zhengjian_type_layout = findViewById(R.id.zhengjian_type_layout);
		zhengjian_num_layout = findViewById(R.id.zhengjian_num_layout);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("订单详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		order11 = (TextView) findViewById(R.id.order11);
		titleView = (TextView) findViewById(R.id.ordertitle);
		priceView = (TextView) findViewById(R.id.orderprice);
		noView = (TextView) findViewById(R.id.bycout);
		orderdata1 = (TextView) findViewById(R.id.orderdata1);
		totalView = (TextView) findViewById(R.id.totalprice);
		statusView = (TextView) findViewById(R.id.orderstatus);
		orderView = (TextView) findViewById(R.id.orderid);
		orderwayView = (TextView) findViewById(R.id.orderway);
		orderaddressView = (TextView) findViewById(R.id.orderaddress);
		orderpay = (TextView) findViewById(R.id.orderpayway);
		ordername = (TextView) findViewById(R.id.orderperson);
		orderphone = (TextView) findViewById(R.id.orderphone);
		orderidcard = (TextView) findViewById(R.id.orderpersonno);
		orderdate = (TextView) findViewById(R.id.orderdata);
		orderpersontype = (TextView) findViewById(R.id.orderpersontype);
		button = (Button) findViewById(R.id.qpay);
		// The key used here is "orderInfo" with a capital I, while initData reads "orderinfo". The
		// receiving screen must use this spelling.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInfoDetailWillPayActivity.this, WXPayEntryActivity.class);
				intent.putExtra("orderInfo", info);
				intent.putExtra("orderinfodetail", orderinfodetail);
				startActivity(intent);

			}
		});
	}

	/**
	 * Needs the views looked up in initView, so it must run after initView.
	 */
	@Override protected void initData() {
		// Each extra may be absent and then reads as null. Only a missing "orderinfo" skips the
		// field filling and the detail request below.
		info = (MyorderInfo) getIntent().getSerializableExtra("orderinfo");
		from = getIntent().getStringExtra("from");
		price = getIntent().getStringExtra("price");
		address = getIntent().getStringExtra("address");
		LogUtil.DEBUG("***from***" + from +"   "+ (info != null ? info.getShippingAddress() : null)+address);
		if (info != null) {
			// Pay type and status codes are shown through lookup tables from ZHConstant rather
			// than as raw values.
			orderpay.setText(ZHConstant.getPayType().get(info.getPayType()));
			ordername.setText(info.getGetPerson());
			orderphone.setText(info.getContactPhone());
			orderdate.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
			orderdata1.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy15(info.getCreateDate()));
			statusView.setText(ZHConstant.getStatus().get(info.getStatus()));
			orderView.setText(info.getOrderSn());
			orderwayView.setText(info.getGetWay());
			// Category id sets the date rows. "11" hides the pay button, shows the check-out row
			// with the reserve end date and relabels order12. "10" relabels order12. "12", "1040"
			// and "14" hide both order12 and the date. Other ids keep the layout defaults. The
			// null check comes before equals so an unset category cannot throw.
			if ((info.getCategoryId()!=null) && info.getCategoryId().equals("11")){
				//酒店特殊处理
				button.setVisibility(View.INVISIBLE);
				findViewById(R.id.activity_orderinfowillpay_outof_hotel_layout).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.activity_orderinfowillpay_outof_hotel_date_textview)).setText(DateUtil.formateYMDDate(info.getReserveEndDate()));
				((TextView)findViewById(R.id.order12)).setText("入住时间：");
			}
			if ((info.getCategoryId()!=null) && info.getCategoryId().equals("10")){
				((TextView)findViewById(R.id.order12)).setText("出游时间：");
			}
			if ((info.getCategoryId()!=null) && (info.getCategoryId().equals("12") ||
				info.getCategoryId().equals("1040"))){
				((TextView)findViewById(R.id.order12)).setVisibility(View.GONE);
				orderdate.setVisibility(View.GONE);
			}
			if ((info.getCategoryId()!=null) && info.getCategoryId().equals("14")){
				((TextView)findViewById(R.id.order12)).setVisibility(View.GONE);
				orderdate.setVisibility(View.GONE);
			}
		}
		if (info != null) {
			// R.string.loading is handed to CommonAsyncTask as the message resource for its
			// loading state.
			new GetOrderInfoDetailsTask(this, R.string.loading, info.getOrderId()).execute();
		}
	}

	/**
	 * Finishes this activity on any broadcast it receives.
	 */
	private BroadcastReceiver finshARec = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	class GetOrderInfoDetailsTask extends
			CommonAsyncTask<List<OrderInfoDetail>> {
		private String orderid;
		private Context context;

		public GetOrderInfoDetailsTask(Context context, int resid,
				String orderid) {
			super(context, resid);
			this.context = context;
			this.orderid = orderid;
		}

		/**
		 * Declared exceptions are left for CommonAsyncTask to handle; this method does not catch
		 * them.
		 */
		@Override public List<OrderInfoDetail> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			HttpApi api = ZHApplication.getInstance().getApi();
			return api.getOrderInfoDetailInfo(orderid);
		}

		@Override public void onAfterDoInBackgroup(List<OrderInfoDetail> v) {
			// A null or empty list leaves the views as initData set them.
			if (v != null && v.size() > 0) {
				// A non-null "from" of "h5" or "orderlist" uses the "price" extra as both unit
				// price and total. For example, price "88" shows "¥88" in both views. A null
				// "from" takes the unit price and total from the first result. Any other non-null
				// "from" sets no price at all.
				if (from != null) {
					if (from.equals("h5") || from.equals("orderlist")) {
						priceView.setText("¥" + price);
						totalView.setText("¥" + price);
						orderinfodetail.setFactPrice(price);
						orderinfodetail.setFactUnitPrice(price);
						info.setFactPrice(price);
					}
				} else {
					priceView.setText("¥" + v.get(0).getFactUnitPrice());
					totalView.setText("¥" + v.get(0).getFactPrice());
					orderinfodetail.setFactPrice(v.get(0).getFactPrice());
					orderinfodetail.setFactUnitPrice(v.get(0)
							.getFactUnitPrice());
					info.setFactPrice(v.get(0).getFactPrice());
				}
				// The order's shipping address wins over the "address" extra. Either one shows the
				// credential-type row and hides the number row. The credentials-code check below
				// runs later and can show the number row again.
				if(!StringUtil.isEmpty(info.getShippingAddress())){
					zhengjian_type_layout.setVisibility(View.VISIBLE);
					zhengjian_num_layout.setVisibility(View.GONE);
					order11.setText("领用人地址:" + info.getShippingAddress());
				}else if(!StringUtil.isEmpty(address)){
					zhengjian_type_layout.setVisibility(View.VISIBLE);
					zhengjian_num_layout.setVisibility(View.GONE);
					order11.setText("领用人地址:" + address);
				}
				// The credential type code is mapped to text; the row is shown only when that text
				// is non-empty.
				if(!StringUtil.isEmpty(ZHConstant.getCredentialsType().get(info.getCredentialsType()))){
					zhengjian_type_layout.setVisibility(View.VISIBLE);
					orderpersontype.setText(ZHConstant.getCredentialsType().get(info.getCredentialsType()));

				}
				if(!StringUtil.isEmpty(info.getCredentialsCode())){
					zhengjian_num_layout.setVisibility(View.VISIBLE);
					orderidcard.setText(info.getCredentialsCode());
				}

				// Only the first result supplies name and quantity, both for display and for the
				// payment screen.
				titleView.setText(v.get(0).getName());
				noView.setText(v.get(0).getNum());
				orderinfodetail.setNum(v.get(0).getNum());
				orderinfodetail.setName(v.get(0).getName());

			}
		}
	}

	/**
	 * Unregisters before super.onDestroy, matching the registration in preparedCreate.
	 */
	@Override protected void onDestroy() {
		unregisterReceiver(finshARec);
		super.onDestroy();

	}
}
