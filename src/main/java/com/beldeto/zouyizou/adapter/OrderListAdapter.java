/*
 * Inflates order rows from item_order_list and reuses them through a ViewHolder stored as the view
 * tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.OrderInfo;
import com.zenronor.zouyizou.R;

/** 订单列表 */
public class OrderListAdapter extends BaseCacheListAdapter<OrderInfo> {

	private Context context;

	public OrderListAdapter(Context context) {

		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.item_order_list, parent, false);
			holder = new ViewHolder();
			// The pay button's listener is attached once, when the row is inflated rather than on
			// each bind, so it holds no reference to any particular item.
			holder.btn_pay = (Button) v.findViewById(R.id.btn_pay);
			holder.btn_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		final OrderInfo info = getItem(position);
		return v;
	}

	class ViewHolder {
		ImageView img; // 文章图片
		TextView title; // 文章标题
		TextView content; // 文章内容
		TextView old_price; // 价格
		Button btn_pay;

	}

}
