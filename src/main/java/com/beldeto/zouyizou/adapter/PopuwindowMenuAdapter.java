package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * Rows of a filter popup: the name of each choice. The rows are the caller's own list, so a
 * change to it shows after notifyDataSetChanged.
 */
public class PopuwindowMenuAdapter extends BaseListAdapter<ChoiceInfo> {
	private Context context;
	private List<ChoiceInfo> choices;

	public PopuwindowMenuAdapter(Context context, List<ChoiceInfo> choices) {
		super(context);
		this.context = context;
		this.choices = choices;
	}

	@Override
	public int getCount() {
		return choices.size();
	}

	@Override
	public ChoiceInfo getItem(int position) {
		return choices.get(position);
	}

	@Override
	public List<ChoiceInfo> getList() {
		return choices;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_popuwindow_menu, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getName());
		return convertView;
	}
}
