/*
 * Lists ListInfo keywords in rows that slide open to reveal a delete area. getView wraps each
 * inflated row in a SlideDeleteView with this adapter as its slide listener. onSlide shrinks the
 * previously opened row when another slides, and a click on the delete area removes that item and
 * refreshes the list.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.slide_delete_view.SlideDeleteView;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabListAdapter extends BaseCacheListAdapter<ListInfo> implements SlideDeleteView.OnSlideListener {
	private List<String> tablist = new ArrayList<String>();;

	private Context context;

	public MyTabListAdapter(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// getView returns a SlideDeleteView for every row, so recycled rows can be cast. A null
		// convertView casts to null and marks the first-time case.
		SlideDeleteView slideDeleteView = (SlideDeleteView) convertView;
		if (null == slideDeleteView) {
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_tab_list, parent, false);
			SlideDeleteView sv = new SlideDeleteView(context);
			// The content is set before the ViewHolder is built, because the holder finds
			// delete_holder and tab_name by searching inside sv.
			sv.setContentView(itemView);
			holder = new ViewHolder(sv);
			sv.setOnSlideListener(this);
			sv.setTag(holder);
			slideDeleteView = sv;
		} else {
			holder = (ViewHolder) slideDeleteView.getTag();
		}
		ListInfo tab = getItem(position);
		
		holder.tab_name.setText(tab.getKeyword());
		// Each bind links the row to the current item and closes it, so a recycled row never shows
		// up open for a new item.
		tab.slideView = slideDeleteView;
		tab.slideView.shrink();
		tab.slideView.setHolderWidth(120);

		holder.deleteHolder.setVisibility(View.VISIBLE);
		// The listener captures the position at bind time. After a removal, notifyDataSetChanged
		// rebinds the rows with fresh positions.
		holder.deleteHolder.setOnClickListener(new onBtnClickListener(position));
		return slideDeleteView;

	}

	class ViewHolder {
		TextView tab_name;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			deleteHolder = (ViewGroup) view.findViewById(R.id.delete_holder);
			tab_name = (TextView) view.findViewById(R.id.tab_name);
		}
	}

	private SlideDeleteView mLastSlideViewWithStatusOn;

	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the item has been slid open
		if (status == SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideDeleteView) view;
		}
	}

	public class onBtnClickListener implements View.OnClickListener {
		private int mPosition;
		public onBtnClickListener(int position) {
			mPosition = position;
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete_holder:
				MyTabListAdapter.this.remove(mPosition);
				MyTabListAdapter.this.notifyDataSetChanged();  //刷新页面
				break;
			}
		}
	}
}
