package com.beldeto.zouyizou.adapter;

import android.content.Context;

/**
 * Nearby food-shop rows (ListInfo): picture, name, recommend reason, price per head and distance.
 */
public class Home_Food_ListAdapter extends TicketListAdapter {

	public Home_Food_ListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String price(String averagePrice) {
		return "人均¥" + averagePrice;
	}
}
