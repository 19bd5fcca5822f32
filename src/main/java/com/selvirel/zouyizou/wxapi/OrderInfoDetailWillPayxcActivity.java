/*
 * Shows a pending-payment order on the activity_orderinfowillpay_xc layout and forwards it to
 * WXPayEntryActivity for payment. initData fills the views from the order in the "orderinfo" extra
 * and sets the date rows by category id. It then starts GetOrderInfoDetailsTask, whose result
 * supplies name, quantity and prices to both the views and the shared orderinfodetail and info
 * objects. The pay button sends those objects on, so their content depends on whether the task has
 * finished. preparedCreate registers a receiver that finishes the screen on
 * ActionCode.INTENT_FINISH_ACT, and onDestroy unregisters it.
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
public class OrderInfoDetailWillPayxcActivity extends BaseCommonActivityWithFragment {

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
	 * Filled only by the task's result and then passed to the payment screen. Before the task
	 * returns, its name, count and price are not set.
	 */
	private OrderInfoDetail orderinfodetail = new OrderInfoDetail();
	private TopTitleLayout titleLayout;
	private Button button;
	private View zhengjian_type_layout;
	private View zhengjian_num_layout;
	/**
	 * Points to the instance that last ran preparedCreate; onDestroy does not reset it.
	 */
	private static OrderInfoDetailWillPayxcActivity mOrderInfoDetailWillPayActivity;
	public static OrderInfoDetailWillPayxcActivity getInstance(){
		return mOrderInfoDetailWillPayActivity;
	}

	@Override protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_orderinfowillpay_xc);
		mOrderInfoDetailWillPayActivity = this;
		// Must stay paired with unregisterReceiver in onDestroy. Any broadcast with this action
		// closes the screen.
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
		// The order goes out under "orderInfo", capital I, while initData reads "orderinfo"; the
		// payment screen must read this key.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInfoDetailWillPayxcActivity.this, WXPayEntryActivity.class);
				intent.putExtra("orderInfo", info);
				intent.putExtra("orderinfodetail", orderinfodetail);
				startActivity(intent);

			}
		});
	}

	/**
	 * Uses the views from initView, so it relies on running after it.
	 */
	@Override protected void initData() {
		// A missing extra reads as null. Only a missing "orderinfo" prevents the fields and the
		// detail request.
		info = (MyorderInfo) getIntent().getSerializableExtra("orderinfo");
		from = getIntent().getStringExtra("from");
		price = getIntent().getStringExtra("price");
		address = getIntent().getStringExtra("address");
		LogUtil.DEBUG("***from***" + from +"   "+ (info != null ? info.getShippingAddress() : null)+address);
		if (info != null) {
			// Pay type and status are shown as text looked up in ZHConstant tables, not as raw
			// codes.
			orderpay.setText(ZHConstant.getPayType().get(info.getPayType()));
			ordername.setText(info.getGetPerson());
			orderphone.setText(info.getContactPhone());
			orderdate.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
			orderdata1.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy15(info.getCreateDate()));
			statusView.setText(ZHConstant.getStatus().get(info.getStatus()));
			orderView.setText(info.getOrderSn());
			orderwayView.setText(info.getGetWay());
			// Category "11" hides the pay button, shows the check-out row with the reserve end
			// date and relabels order12. "10" relabels order12. "12", "1040" and "14" hide order12
			// and the date. The null check guards equals on an unset category.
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
		// The detail request is keyed by the order id from the "orderinfo" extra; without one
		// the screen stays empty.
		if (info != null) {
			new GetOrderInfoDetailsTask(this, R.string.loading, info.getOrderId()).execute();
		}
	}

	/**
	 * Finishes this activity for every broadcast it is registered for.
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
		 * Network and parse exceptions propagate to CommonAsyncTask.
		 */
		@Override public List<OrderInfoDetail> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			HttpApi api = ZHApplication.getInstance().getApi();
			return api.getOrderInfoDetailInfo(orderid);
		}

		@Override public void onAfterDoInBackgroup(List<OrderInfoDetail> v) {
			// A null or empty result leaves only what initData filled.
			if (v != null && v.size() > 0) {
				// Price source depends on "from". "h5" or "orderlist" use the "price" extra for
				// unit price, total, orderinfodetail and info, so "66" shows "¥66" twice. Null
				// takes both prices from the first result. Any other value sets no price.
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
				// The shipping address is preferred over the "address" extra. Either hides the
				// number row without touching the credential-type row. The code check below can
				// show the number row again, so these steps must stay in this order.
				if(!StringUtil.isEmpty(info.getShippingAddress())){
					zhengjian_num_layout.setVisibility(View.GONE);
					order11.setText("领用人地址:" + info.getShippingAddress());
				}else if(!StringUtil.isEmpty(address)){
					zhengjian_num_layout.setVisibility(View.GONE);
					order11.setText("领用人地址:" + address);
				}
				// Sets the credential type text only when the mapped name is non-empty; this row's
				// visibility is left unchanged.
				if(!StringUtil.isEmpty(ZHConstant.getCredentialsType().get(info.getCredentialsType()))){
					orderpersontype.setText(ZHConstant.getCredentialsType().get(info.getCredentialsType()));

				}
				if(!StringUtil.isEmpty(info.getCredentialsCode())){
					zhengjian_num_layout.setVisibility(View.VISIBLE);
					orderidcard.setText(info.getCredentialsCode());
				}
				// Name and quantity come only from the first result and are copied into
				// orderinfodetail for payment.
				titleView.setText(v.get(0).getName());
				noView.setText(v.get(0).getNum());
				orderinfodetail.setNum(v.get(0).getNum());
				orderinfodetail.setName(v.get(0).getName());
			}
		}
	}

	/**
	 * The receiver is removed before super.onDestroy, mirroring preparedCreate.
	 */
	@Override protected void onDestroy() {
		unregisterReceiver(finshARec);
		super.onDestroy();

	}
}
