/*
 * Shows an unpaid order's name, number, quantity, contact and amount, all read from the launching
 * intent, and pays it through WXPay when the pay button is tapped. initData must run before the
 * button is usable, because pay() and amount() both read the info and detail fields that it fills.
 * Nothing is retried: a failed payment only shows a toast, and the user may tap the button again.
 */
package com.selvirel.zouyizou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.OrderInfoDetail;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.tencent.mm.opensdk.WXPay;
import com.zenronor.zouyizou.R;

/**
 * Payment of an order (extras orderInfo and orderinfodetail) through WeChat Pay. When it is paid,
 * INTENT_FINISH_ACT closes the unpaid-order screens, INTENT_REFRESH_ORDERLIST reloads the order
 * list, and this screen closes; otherwise the order stays unpaid and a toast says so.
 */
public class WXPayEntryActivity extends BaseCommonActivityWithFragment {

	/**
	 * This field is required: initData closes the screen when it is null, so pay() and amount()
	 * can dereference it without a check.
	 */
	private MyorderInfo info;
	/**
	 * This field is optional: every read of it is null-checked, and the shown values fall back to
	 * info or to an empty string.
	 */
	private OrderInfoDetail detail;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wxpay_entry);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("订单支付");
		findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	@Override
	protected void initData() {
		info = (MyorderInfo) getIntent().getSerializableExtra("orderInfo");
		detail = (OrderInfoDetail) getIntent().getSerializableExtra("orderinfodetail");
		// Without an order there is nothing to show or pay. The return stops the lines below from
		// dereferencing a null info while finish() takes effect.
		if (info == null) {
			ActivityUtil.showToastView(this, "订单信息有误");
			finish();
			return;
		}
		// The line name wins only when both detail and its name exist; otherwise the shop name is
		// shown.
		String name = detail != null && detail.getName() != null ? detail.getName() : info.getShopName();
		((TextView) findViewById(R.id.pay_name)).setText(name);
		((TextView) findViewById(R.id.pay_sn)).setText("订单号：" + info.getOrderSn());
		((TextView) findViewById(R.id.pay_num)).setText("数量：" + (detail == null || detail.getNum() == null ? "" : detail.getNum()));
		((TextView) findViewById(R.id.pay_person)).setText("联系人：" + info.getGetPerson() + "  " + info.getContactPhone());
		((TextView) findViewById(R.id.pay_amount)).setText("应付金额：¥" + amount());
	}

	/** The order's amount, else that of its line. */
	private String amount() {
		// An empty string counts as no price. For example, an order price of "" with a detail
		// price of "88" yields "88", and with no detail it yields "".
		if (info.getFactPrice() != null && info.getFactPrice().length() > 0) {
			return info.getFactPrice();
		}
		return detail == null || detail.getFactPrice() == null ? "" : detail.getFactPrice();
	}

	private void pay() {
		// amount() is recomputed here and gives the same text as the one shown. Only a false
		// result from WXPay.pay keeps the screen open.
		if (!WXPay.pay(this, info.getOrderSn(), amount())) {
			ActivityUtil.showToastView(this, "支付未成功，订单仍待支付");
			return;
		}
		ActivityUtil.showToastView(this, "支付成功");
		// Both broadcasts are sent before finish(), so the listening screens hear of the payment
		// even as this one closes.
		sendBroadcast(new Intent(ActionCode.INTENT_FINISH_ACT));
		sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_ORDERLIST));
		finish();
	}
}
