/*
 * Shows each past search word as one row of item_search_history. The word's TextView is cached in
 * a ViewHolder on the row's tag, so a recycled row only gets new text.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.zenronor.zouyizou.R;

/**
 * Rows of the past search words.
 */
public class SearchHistoryAdapter extends BaseListAdapter<String> {
	private Context context;

	public SearchHistoryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The list items are the words themselves, so the text comes straight from getItem.
		holder.title.setText(getItem(position));
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}
}
