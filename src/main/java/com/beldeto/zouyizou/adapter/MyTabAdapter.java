/*
 * Shows String tabs in a grid. The tab at clickTemp is drawn with white text on a red shape, and
 * all others are grey on the middle-button background.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.zenronor.zouyizou.R;

public class MyTabAdapter extends BaseCacheListAdapter<String> {	
	private LayoutInflater inflater;	
	/**
	 * Position of the highlighted tab. -1 matches no position, so nothing is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp=-1;	
	@SuppressWarnings("deprecation")
	public MyTabAdapter(Context context) {
		super(context);
		inflater=LayoutInflater.from(context);
	}
	
	
	/**
	 * Only stores the position, and rows show it when next bound. The caller must refresh the
	 * grid, for example with notifyDataSetChanged, for the change to appear.
	 */
	public void setSeclection(int position){
		clickTemp=position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		String listinfo=getItem(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.tab_check_grid_item, null);
            holder=new ViewHolder();
            holder.btn=(TextView)convertView.findViewById(R.id.gridItem_checkbox);
            holder.tab_layout=convertView.findViewById(R.id.tab_layout);
            convertView.setTag(holder);		
        }
		
		else	
        {
            holder=(ViewHolder) convertView.getTag();    
        }
		
        holder.btn.setText(listinfo);         //选中状态 
        // Both branches set the text colour and the background, since a recycled cell may carry
        // the other state.
        if(clickTemp==position)
        { 
        	 holder.btn.setTextColor(Color.WHITE);
        	 holder.tab_layout.setBackgroundResource(R.drawable.shape_bg_red);
        }
        else
        { 
        	 holder.btn.setTextColor(Color.GRAY);
        	 holder.tab_layout.setBackgroundResource(R.drawable.details_middle_button);
        }
		return convertView;
	
     }    
 
	private static class ViewHolder           //自定义控件集合	
    {    
        TextView btn;
        View tab_layout;
    }	
}
