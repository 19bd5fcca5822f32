package com.beldeto.zouyizou.adapter;

import android.content.Context;

/**
 * The strategy rows of StrategySpecileListAdapter, made once the location is known; the fix is
 * kept with the rows.
 */
public class StrategyListAdapter extends StrategySpecileListAdapter {
	protected Double latitude;
	protected Double longitude;

	public StrategyListAdapter(Context context, Double latitude, Double longitude) {
		super(context);
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
