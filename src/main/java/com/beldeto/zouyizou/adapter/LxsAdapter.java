/*
 * Shows ParkingInfo entries as list rows with shop name, level, phone, address, business scope and
 * a thumbnail. Recycled rows are reused through a Holder kept as the row's tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.zenronor.zouyizou.R;

public class LxsAdapter extends BaseCacheListAdapter<ParkingInfo> {
	
	/**
	 * This adapter's own copy of the constructor's context, used in getView to inflate rows and
	 * load the thumbnail.
	 */
	private Context context;

	
	public LxsAdapter(Context context) {
		super(context);
		this.context=context;
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ParkingInfo agency=getItem(position);
		final Holder holder;
		
		if(convertView==null)
		{
		
			convertView=LayoutInflater.from(context).inflate(R.layout.item_lxs, null, false);
			holder=new Holder();
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.level=(TextView)convertView.findViewById(R.id.level);
			holder.phone=(TextView)convertView.findViewById(R.id.phone);
			holder.address=(TextView)convertView.findViewById(R.id.address);
			holder.type=(TextView)convertView.findViewById(R.id.type);
			holder.go=(ImageView)convertView.findViewById(R.id.go);
			holder.imge=(ImageView)convertView.findViewById(R.id.imge);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		holder.title.setText(agency.getShopName());
		holder.level.setText(agency.getLevel());
		// Phone, address and business scope each follow a fixed label prefix. By Java string
		// concatenation, a null value shows as the text "null" after the label.
		holder.phone.setText("电话"+agency.getContactNumber());
		holder.address.setText("地址"+agency.getAddress());
		holder.type.setText("经营范围"+agency.getBusinessScope());
		// The row image URL comes from getImg1 and is passed with default_small to
		// setImageRoundLoader for the imge view.
		this.setImageRoundLoader(context, R.drawable.default_small, 0, holder.imge, agency.getImg1());
      
		return convertView;
	}
	
	class Holder{
		private TextView title;
		private TextView level;
		private TextView phone;
		private TextView address;
		TextView type;
		private ImageView go;
		private ImageView imge;
	}


}
