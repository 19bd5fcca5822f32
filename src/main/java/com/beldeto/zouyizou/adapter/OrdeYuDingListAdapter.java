/*
 * Builds order rows from MyorderInfo into item_myorder_list, caching the views in a Holder kept as
 * the row's tag. On each bind, chooseType colours the status name by status code. A chain of
 * checks on status, numCodeUseOf and shippingStatus sets the action button, and the category id
 * decides which date fields show and how they are labelled. The button's click handler reads the
 * same fields again to open the unpaid or paid order detail screen, or to show a toast.
 */
package com.beldeto.zouyizou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.DateUtil;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailHasPayActivity;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity;
import com.zenronor.zouyizou.R;

/**
 * 我的订单
 */
@SuppressLint("NewApi")
public class OrdeYuDingListAdapter extends BaseListAdapter<MyorderInfo> {
	private Context context;

	public OrdeYuDingListAdapter(Context context) {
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
			holder.timeLayout = (LinearLayout) v
					.findViewById(R.id.item_myorder_list_time_layout);
			holder.orderdate = (TextView) v
					.findViewById(R.id.orderdate);
			holder.orderdate1 = (TextView) v
					.findViewById(R.id.orderdate1);
			holder.ordertimestart = (TextView) v
					.findViewById(R.id.ordertime);
			holder.ordertimeend = (TextView) v
					.findViewById(R.id.ordertime1);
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
		holder.orderstatus.setText(chooseType(info.getStatus(), info)); // 订单状态
		// The end-date field may be overwritten below with the start date for category "10".
		holder.ordertimestart
				.setText(DateUtil.formateYMDDate(info.getReserveStartDate()));
		holder.ordertimeend
				.setText(DateUtil.formateYMDDate(info.getReserveEndDate()));
		holder.orderprice.setText("¥" + info.getFactPrice());

		String status = info.getStatus();
		String numCodeUseOf = info.getNumCodeUseOf();
		String shippingStatus = info.getShippingStatus();
		// Status must be non-null, since equals is called on it. Status "3" and "4" set the
		// button; the text is cleared first, as rows are recycled, so other codes end with no
		// button.
		holder.btn.setText("");
		if (status.equals("3")) {
			// 待付款
			holder.btn.setVisibility(View.VISIBLE);
			holder.btn.setText("直接付款");
			holder.btn.setBackgroundResource(R.drawable.orange_shap);
		} else if (status.equals("4")) {
			// 预约成功
			if (numCodeUseOf == null || numCodeUseOf.equals("")) {
				if (shippingStatus != null && shippingStatus.equals("2")) {
					holder.btn.setText("查看物流");
					holder.btn.setVisibility(View.VISIBLE);
					holder.btn.setBackgroundResource(R.drawable.green_shap);
				} else if (shippingStatus != null && shippingStatus.equals("3")) {
					holder.btn.setBackground(null);
				} else if (shippingStatus != null && shippingStatus.equals("1")) {
					holder.btn.setBackground(null);
				}
			} else if (numCodeUseOf != null && numCodeUseOf.equals("2")) {
				holder.btn.setVisibility(View.VISIBLE);
				holder.btn.setBackgroundResource(R.drawable.orange_shap);
				holder.btn.setText("去评价");
			} else if (numCodeUseOf != null && numCodeUseOf.equals("1")) {
				holder.btn.setText("立即使用");
				holder.btn.setVisibility(View.VISIBLE);
				holder.btn.setBackgroundResource(R.drawable.green_shap);
			} else if (numCodeUseOf != null && numCodeUseOf.equals("3")) {
				holder.btn.setBackground(null);
			}
		}
		// This visibility overrides whatever the status chain set. Category "11" hides the button
		// but keeps its space, and any other category shows it, though the empty-text check near
		// the end can still make it GONE.
		if (info.getCategoryId() != null && info.getCategoryId().equals("11")) {
			holder.btn.setVisibility(View.INVISIBLE);
		} else {
			holder.btn.setVisibility(View.VISIBLE);
		}
		// The start date must be non-null, since trim() is called on it. A blank date hides the
		// date label, but category "11" below shows it again.
		if (info.getReserveStartDate().trim().equals("")) {
			v.findViewById(R.id.orderdate).setVisibility(View.INVISIBLE);
		} else {
			v.findViewById(R.id.orderdate).setVisibility(View.VISIBLE);
		}
		// Category "11" labels the second date as leaving time and shows both dates. Category "10"
		// labels it as trip time, hides the start field and puts the start date into the end
		// field, so one date shows. Any other category hides the whole time layout.
		if (info.getCategoryId() != null && info.getCategoryId().equals("11")) {
			holder.orderdate1.setText("离店时间：");
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.orderdate.setVisibility(View.VISIBLE);
			holder.ordertimestart.setVisibility(View.VISIBLE);
		} else if (info.getCategoryId() != null
				&& info.getCategoryId().equals("10")) {
			holder.orderdate1.setText("出游时间：");
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.orderdate.setVisibility(View.GONE);
			holder.ordertimestart.setVisibility(View.GONE);
			holder.ordertimeend.setText(DateUtil.formateYMDDate(info
					.getReserveStartDate()));
		} else {
			holder.timeLayout.setVisibility(View.GONE);
		}
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Status is re-read from the item at click time. Every branch that opens a screen
				// passes the item, a "from" value of "orderlist", the paid price and the shipping
				// address.
				if (info.getStatus().equals("3")) {
					// 跳转到待付款页面
					Intent intent = new Intent(context,
							OrderInfoDetailWillPayActivity.class);
					intent.putExtra("orderinfo", info);
					intent.putExtra("from", "orderlist");
					intent.putExtra("price", info.getFactPrice());
					intent.putExtra("address", info.getShippingAddress());

					context.startActivity(intent);

				} else if (info.getStatus().equals("4")) {
					// 跳转到预约成功界面面
					if ("2".equals(info.getNumCodeUseOf())) {
						// 评价
						ActivityUtil.showToastView(context, "评价系统还在建设，耐心等待哦！");
					} else if ("2".equals(info.getShippingStatus())) {
						// 查看物流
						ActivityUtil.showToastView(context, "物流系统还在建设中，耐心等待哦！");
						// Use code "2" is checked first and only shows a toast. Shipping status
						// "2" shows a toast and still opens the paid detail screen, as the final
						// else does. Statuses other than "3" and "4" do nothing on tap.
						Intent intent = new Intent(context,
								OrderInfoDetailHasPayActivity.class);
						intent.putExtra("orderinfo", info);
						intent.putExtra("from", "orderlist");
						intent.putExtra("price", info.getFactPrice());
						intent.putExtra("address", info.getShippingAddress());
						context.startActivity(intent);

					} else {
						Intent intent = new Intent(context,
								OrderInfoDetailHasPayActivity.class);
						intent.putExtra("orderinfo", info);
						intent.putExtra("from", "orderlist");
						intent.putExtra("price", info.getFactPrice());
						intent.putExtra("address", info.getShippingAddress());

						context.startActivity(intent);
					}
				}
			}
		});
		// Runs after all the branches above, so a row whose codes produced no button text ends
		// with the button GONE and its background cleared, whatever the category set.
		if (holder.btn.getText().toString().equals("")) {
			holder.btn.setVisibility(View.GONE);
			holder.btn.setBackground(null);
		}
		return v;
	}

	class Holder {
		TextView orderdate;// 预约日期
		TextView orderdate1;// 出游时间、入住时间
		LinearLayout timeLayout;// 包裹端口时间布局
		TextView ordercode;// 订单号
		TextView ordertitle;// 订单标题
		TextView orderstatus;// 订单状态
		TextView ordertimestart;// 预约开始时间
		TextView ordertimeend;// 离开时间
		TextView orderprice;// 订单金额
		Button btn;// 立即使用
	}

	/** 判断状态 */
	public Spanned chooseType(String status, MyorderInfo info) {
		// Codes "3" and "2" use #d54413, "4" uses #118d01, and "1", "5", "6" and "7" use #787878,
		// each wrapping the item's own status name. Any other code returns null, and status must
		// be non-null.
		Spanned chooseType = null;
		// 待付款
		if (status.equals("3")) {
			chooseType = Html.fromHtml("<font color=#d54413>"
					+ info.getStatusName() + "</font>");
			// 预约成功
		} else if (status.equals("4")) {
			chooseType = Html.fromHtml("<font color=#118d01>"
					+ info.getStatusName() + "</font>");
		} else if (status.equals("1")) {
			chooseType = Html.fromHtml("<font color=#787878>"
					+ info.getStatusName() + "</font>");
		} else if (status.equals("6")) {
			chooseType = Html.fromHtml("<font color=#787878>"
					+ info.getStatusName() + "</font>");
		} else if (status.equals("7")) {
			chooseType = Html.fromHtml("<font color=#787878>"
					+ info.getStatusName() + "</font>");
		} else if (status.equals("5")) {
			chooseType = Html.fromHtml("<font color=#787878>"
					+ info.getStatusName() + "</font>");
		} else if (status.equals("2")) {
			chooseType = Html.fromHtml("<font color=#d54413>"
					+ info.getStatusName() + "</font>");
		}
		return chooseType;
	}
}
