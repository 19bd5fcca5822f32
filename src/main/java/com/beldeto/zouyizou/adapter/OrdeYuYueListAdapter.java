/*
 * Binds reservation rows to item_myorder_list with a Holder cached on the view tag, showing order
 * number, shop name, a status label, the formatted start date and the price. chooseType maps each
 * status code to a fixed coloured label. setbutton decides the action button, whose tap opens one
 * of two order detail screens with the order passed in a Bundle.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.DateUtil;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailHasPayActivity;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity;
import com.zenronor.zouyizou.R;

/**
 * 我的预约订单
 */
public class OrdeYuYueListAdapter extends BaseListAdapter<MyorderInfo> {
	private Context context;

	public OrdeYuYueListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_myorder_list, parent, false);
			holder = new Holder();
			holder.ordercode = (TextView) v
					.findViewById(R.id.orderid);
			holder.ordertitle = (TextView) v
					.findViewById(R.id.ordertitle);
			holder.orderstatus = (TextView) v
					.findViewById(R.id.orderstatus);
			holder.ordertime = (TextView) v
					.findViewById(R.id.ordertime);
			holder.orderprice = (TextView) v
					.findViewById(R.id.orderprice);
			holder.btn = (Button) v.findViewById(R.id.orderbtn);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		final MyorderInfo info = getItem(position);
		holder.ordercode.setText(info.getOrderSn()); // 订单编号
		holder.ordertitle.setText(info.getShopName()); // 订单标题
		holder.orderstatus.setText(chooseType(info.getStatus())); // 订单状态
		holder.ordertime.setText(DateUtil.formateYMDDate(info
		        .getReserveStartDate()));
		holder.orderprice.setText("¥" + info.getFactPrice());
		// setbutton runs on every bind, so a recycled row's button is reset to the current item's
		// status.
		setbutton(info.getStatus(), holder.btn);

		// The detail screens open on a tap of the row's button, not each time the row is drawn.
		holder.btn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
		// setbutton leaves the button visible only for status "3", so a tap normally takes this
		// branch. Any other status would open the paid detail screen.
		if (info.getStatus().equals("3")) {
			// 跳转到待付款页面
			Intent intent = new Intent(context, OrderInfoDetailWillPayActivity.class);
			Bundle bundle = new Bundle();
			// putSerializable requires MyorderInfo to be Serializable; the order travels under the
			// "orderinfo" key.
			bundle.putSerializable("orderinfo", info);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			// 跳转到预约成功界面面
			Intent intent = new Intent(context, OrderInfoDetailHasPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderinfo", info);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
		}
		});
		return v;
	}

	class Holder {
		TextView ordercode;
		TextView ordertitle;
		TextView orderstatus;
		TextView ordertime;
		TextView orderprice;
		Button btn;
	}

	/** 判断状态 */
	public Spanned chooseType(String status) {
		// status must be non-null. Each code from "1" to "7" yields a fixed label: "3" and "4" in
		// their own colours, the rest in #787878. An unknown code returns null.
		Spanned chooseType = null;
		// 待付款
		if (status.equals("3")) {
			chooseType = Html.fromHtml("<font color=#d54413>" + "待付款" + "</font>");
			// 预约成功
		} else if (status.equals("4")) {
			chooseType = Html.fromHtml("<font color=#118d01>" + "已预约" + "</font>");
		} else if (status.equals("1")) {
			chooseType = Html.fromHtml("<font color=#787878>" + "1" + "</font>");
		} else if (status.equals("6")) {
			chooseType = Html.fromHtml("<font color=#787878>" + "申请退款" + "</font>");
		} else if (status.equals("7")) {
			chooseType = Html.fromHtml("<font color=#787878>" + "退款中" + "</font>");
		} else if (status.equals("5")) {
			chooseType = Html.fromHtml("<font color=#787878>" + "已过期" + "</font>");
		} else if (status.equals("2")) {
			chooseType = Html.fromHtml("<font color=#787878>" + "已失效" + "</font>");
		}
		return chooseType;
	}

	// 设置按钮的文字
	public void setbutton(String status, Button btn) {
		// The text comes from ZHConstant's pay-type lookup keyed by status. The button starts
		// GONE, and only status "3" makes it visible with the orange_shap background. A null
		// status throws in the string switch.
		btn.setText(ZHConstant.getPayType().get(status));
		btn.setVisibility(View.GONE);
		switch (status) {
		case "3": // 待付款
			btn.setBackgroundResource(R.drawable.orange_shap);
			btn.setVisibility(View.VISIBLE);
			break;
		default:
			btn.setVisibility(View.GONE);
			break;
		}
	}
}
