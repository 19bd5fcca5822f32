package com.beldeto.zouyizou.adapter;

import android.content.Context;

/**
 * Hotel rows (ListInfo): picture, name, recommend reason, lowest price and distance.
 */
public class HotelListAdapter extends TicketListAdapter {

	public HotelListAdapter(Context context) {
		super(context);
	}

	@Override
	protected String price(String averagePrice) {
		return "¥" + averagePrice + "起";
	}
}
