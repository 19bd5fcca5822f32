/*
 * Expandable list of ticket offers: each ClassifyInfo group shows a category name, average price
 * and expand or collapse arrow, and the Goods list at the same index in child holds its tickets.
 * Child rows show a shortened goods name, the preferential price, the original price styled
 * through TextUtil, and an order button. The button is orange or gray by the ticket's isBuy flag
 * and, on click, opens the ticket's buy channel address through a VIEW intent only when isBuy is
 * "1" and the address is non-empty, otherwise showing a toast. title and shopSeq come from the
 * constructor, and buyWay is set and read by callers through its accessors.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.TextUtil;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.Goods;
import com.zenronor.zouyizou.R;

import java.util.List;

public class ExpandTicketsAdapter extends BaseExpandableListAdapter {
	private List<ClassifyInfo> group;
	/**
	 * Must be index-aligned with group; a shorter child list makes child lookups throw
	 * IndexOutOfBoundsException.
	 */
	private List<List<Goods>> child;
	private Context context;
	private String buyWay;
	private String name;
	private String title, shopSeq;

	public ExpandTicketsAdapter(Context context, List<ClassifyInfo> group,
			List<List<Goods>> child, String title, String shopSeq) {
		this.context = context;
		this.group = group;
		this.child = child;
		this.title = title;
		this.shopSeq = shopSeq;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Stays null until setBuyWay is called; nothing in this class assigns it otherwise.
	 */
	public String getBuyWay() {
		return buyWay;
	}

	public void setBuyWay(String buyWay) {
		this.buyWay = buyWay;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			holder = new GroupHolder();
			// Null root: the layout's root params are not resolved against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_view, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.groupPrice = (TextView) convertView.findViewById(R.id.group_price);
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.groupName.setText(group.get(groupPosition).getClassifyName());
		holder.groupPrice.setText(group.get(groupPosition).getAveragePrice());
		// The arrow is reset on every bind, since recycled group views may show the opposite
		// state.
		if (isExpanded) {
			holder.groupIcon.setImageResource(R.drawable.details_drop_down);// 设置分组展开时图片
		} else {
			holder.groupIcon.setImageResource(R.drawable.details_go);// 设置分组收缩时图片
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_child_view, null);
			holder.name = (TextView) convertView.findViewById(R.id.child_name);
			holder.newPrice = (TextView) convertView.findViewById(R.id.child_new_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.child_old_price);
			holder.btnOrder = (Button) convertView.findViewById(R.id.btn_child_order);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		name=group.get(groupPosition).getClassifyName();
		//1:可购买
		final String isbuy=child.get(groupPosition).get(childPosition).getIsBuy();
		final String buyChannelAddr=child.get(groupPosition).get(childPosition).getBuyChannelAddr();
		// Names over 15 characters keep the first 14 plus "...": a 20-character name shows 14
		// characters and the ellipsis, while a 15-character name is shown whole.
		if(child.get(groupPosition).get(childPosition).getGoodsName().length()>15){
			holder.name.setText(child.get(groupPosition).get(childPosition).getGoodsName().subSequence(0, 14)+"...");
		}else{
			holder.name.setText(child.get(groupPosition).get(childPosition).getGoodsName());
		}
		// The preferential price is shown without the currency sign that the old price gets.
		holder.newPrice.setText(child.get(groupPosition).get(childPosition).getPreferentialPrice());
		String oldPrice = "¥"+child.get(groupPosition).get(childPosition).getPrice();
		// Clearing first and then appending keeps the spans built by TextUtil.toSpannableString
		// for the old price, and drops the previous row's text.
		holder.oldPrice.setText("");
		holder.oldPrice.append(TextUtil.toSpannableString(oldPrice));
		// The background only signals buyability; the button stays clickable and a non-buyable
		// ticket answers with a toast.
		if (isbuy.equals("1")) {
			holder.btnOrder.setBackgroundResource(R.drawable.sel_orange);
		} else {
			holder.btnOrder.setBackgroundResource(R.drawable.shape_bg_gray);
		}
		// The listener is replaced on each bind, so a recycled row never opens its previous
		// ticket's address.
		holder.btnOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isbuy.equals("1")){
				
					// A null or empty address gets a toast instead of an intent; the action string
					// is the standard VIEW action.
					if(buyChannelAddr!=null&&!buyChannelAddr.equals("")){
						Intent intent = new Intent();        
			            intent.setAction("android.intent.action.VIEW");    
			            Uri content_url = Uri.parse(buyChannelAddr);   
			            intent.setData(content_url);  
			            context.startActivity(intent);
					}else{
						ActivityUtil.showToastView(context, "此商品还未配置购买渠道");
					}
				}else{
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; the order button is the only interaction.
		return false;
	}

	class GroupHolder {
		TextView groupName, groupPrice;
		ImageView groupIcon;
	}

	class ChildHolder {
		TextView name, newPrice, oldPrice;
		Button btnOrder;
	}

	class ViewHolder {
		TextView textView;
	}

}
