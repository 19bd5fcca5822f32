/*
 * Binds each StrategyListInfo to one item_strategy_specile_list row showing the activity name,
 * description and source. A row is inflated once and then reused, with its TextViews cached in a
 * ViewHolder tag. StrategyListAdapter extends this class and keeps this binding unchanged.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.zenronor.zouyizou.R;

/**
 * Strategy rows (StrategyListInfo): name, description and source.
 */
public class StrategySpecileListAdapter extends BaseListAdapter<StrategyListInfo> {
	/**
	 * Used only to get the LayoutInflater when a row is first inflated.
	 */
	private Context context;

	public StrategySpecileListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_strategy_specile_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// The description goes into the view whose id is reason.
			holder.desc = (TextView) convertView.findViewById(R.id.reason);
			holder.source = (TextView) convertView.findViewById(R.id.source);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StrategyListInfo info = getItem(position);
		holder.title.setText(info.getActivityName());
		holder.desc.setText(info.getActivityDesc());
		holder.source.setText(info.getActivitySource());
		return convertView;
	}

	class ViewHolder {
		TextView title, desc, source;
	}
}
