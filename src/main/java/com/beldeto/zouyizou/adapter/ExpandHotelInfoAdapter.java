/*
 * Expandable list of hotel room offers: each ClassifyInfo group is a room category showing its
 * name, average price and an expand or collapse arrow, and the Goods list at the same index in
 * child holds its rooms. Child rows show bed, proportion, floor, network, price and breakfast, and
 * carry two order buttons. Both buttons act only when the room's isBuy is "1": the first opens the
 * buy channel address as a URI through a VIEW intent, the second starts YuDingActivity with the
 * room's price, category title, buy rule, goods id and order end day and time. The two lists are
 * stored as passed, so callers must keep them index-aligned.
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
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;
import com.zenronor.zouyizou.R;

import java.util.List;

public class ExpandHotelInfoAdapter extends BaseExpandableListAdapter {
	private List<ClassifyInfo> group;
	/**
	 * child.get(i) must hold the rooms of group.get(i); if child is shorter than group,
	 * getChildrenCount and the child lookups throw IndexOutOfBoundsException.
	 */
	private List<List<Goods>> child;
	private Context context;
	private String name;

	public ExpandHotelInfoAdapter(Context context, List<ClassifyInfo> group,
			List<List<Goods>> child) {
		this.context = context;
		this.group = group;
		this.child = child;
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
		// Ids are just positions, and hasStableIds returns false, so the list does not rely on ids
		// surviving data changes.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			holder = new GroupHolder();
			// Inflating with a null root leaves the layout's root params unresolved against the
			// list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_view, null);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.groupPrice = (TextView) convertView.findViewById(R.id.group_price);
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.group_icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		name=group.get(groupPosition).getClassifyName();
		holder.groupName.setText(group.get(groupPosition).getClassifyName());
		holder.groupPrice.setText(group.get(groupPosition).getAveragePrice());
		// The arrow is set on every bind because a recycled group view may carry the other state.
		if (isExpanded) {
			holder.groupIcon.setImageResource(R.drawable.details_drop_down);// 设置分组展开时图片
		} else {
			holder.groupIcon.setImageResource(R.drawable.details_go);// 设置分组收缩时图片
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_hotelinfo_child_view, null);
			holder.room_bed=(TextView)convertView.findViewById(R.id.room_bed);
			holder.room_type=(TextView)convertView.findViewById(R.id.room_type);
			holder.floor_txt=(TextView)convertView.findViewById(R.id.floor_txt);
			holder.txt_WiFi=(TextView)convertView.findViewById(R.id.txt_WiFi);
			holder.price_txt=(TextView)convertView.findViewById(R.id.price_txt);
			holder.bread_isor=(TextView)convertView.findViewById(R.id.bread_isor);
			holder.btn_order_up=(Button)convertView.findViewById(R.id.btn_order_up);
			holder.btn_order_down=(Button)convertView.findViewById(R.id.btn_order_down);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		holder.room_bed.setText(child.get(groupPosition).get(childPosition).getRoomType());
		holder.room_type.setText(child.get(groupPosition).get(childPosition).getProportion());
		holder.floor_txt.setText(child.get(groupPosition).get(childPosition).getStorey());
		//1:可购买
		final String isbuy=child.get(groupPosition).get(childPosition).getIsBuy();
		// Network codes map 1, 0, 2 and 3 to wireless, none, wired and wired plus wireless; any
		// other value leaves the text from a recycled row.
		if(child.get(groupPosition).get(childPosition).getIsNet().equals("1")){
			holder.txt_WiFi.setText("无线");
		}else if(child.get(groupPosition).get(childPosition).getIsNet().equals("0")){
			holder.txt_WiFi.setText("没有");
		}else if(child.get(groupPosition).get(childPosition).getIsNet().equals("2")){
			holder.txt_WiFi.setText("有线");
		}else if(child.get(groupPosition).get(childPosition).getIsNet().equals("3")){
			holder.txt_WiFi.setText("有线+无线");
		}
		holder.price_txt.setText("¥"+child.get(groupPosition).get(childPosition).getPreferentialPrice());
		final String price = child.get(groupPosition).get(childPosition).getPreferentialPrice();
		final String isbuyrule=child.get(groupPosition).get(childPosition).getBuyRule();
		final String recordId=child.get(groupPosition).get(childPosition).getGoodsId();
		final String buyChannelAddr = child.get(groupPosition).get(childPosition).getBuyChannelAddr();
		final String orderEndDay=child.get(groupPosition).get(childPosition).getOrderEndDay();
		final String orderEndTime=child.get(groupPosition).get(childPosition).getOrderEndTime();
		//1含早餐,其他不含早餐
		if(child.get(groupPosition).get(childPosition).getIsBreakfast().equals("1")){
			holder.bread_isor.setText("含早餐");
		}else{
			holder.bread_isor.setText("不含早餐");
		}
		// The group's category name, not the room's own name, is sent as the booking title.
		final String roomTitle=group.get(groupPosition).getClassifyName();
		// A new listener replaces the old one on each bind, so a recycled row never acts for its
		// previous room.
		holder.btn_order_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isbuy.equals("1")){
					// A buyable room with a null or empty address gets a toast instead of an
					// intent; the action string is the standard VIEW action.
					if (buyChannelAddr!=null&&!buyChannelAddr.equals("")) {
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
		holder.btn_order_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isbuy.equals("1")){
					// Extras sent: the preferential price, the category title, a fixed fromtype of
					// "11", the buy rule as buyWay, the goods id as recordId, and the order end
					// day and time.
					Intent intent=new Intent(context,YuDingActivity.class);
					intent.putExtra("price", price);
					intent.putExtra("title", roomTitle);
					intent.putExtra("fromtype", "11");
					intent.putExtra("buyWay", isbuyrule);
					intent.putExtra("recordId", recordId);
					intent.putExtra("orderEndDay", orderEndDay);
					intent.putExtra("orderEndTime", orderEndTime);
					context.startActivity(intent);
					
				}else{
					ActivityUtil.showToastView(context, "此商品还未能购买");
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; all interaction goes through the two buttons.
		return false;
	}

	class GroupHolder {
		TextView groupName, groupPrice;
		ImageView groupIcon;
	}

	class ChildHolder {
		TextView room_bed,room_type,floor_txt,txt_WiFi,price_txt,bread_isor;
		Button btn_order_up,btn_order_down;
	}

	class ViewHolder {
		TextView textView;
	}

}
