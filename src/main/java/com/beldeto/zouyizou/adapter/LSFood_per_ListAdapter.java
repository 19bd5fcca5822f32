package com.beldeto.zouyizou.adapter;

import android.content.Context;

/**
 * The same goods rows as Food_per_ListAdapter, for a food shop and the home page.
 */
public class LSFood_per_ListAdapter extends Food_per_ListAdapter {

	public LSFood_per_ListAdapter(Context context) {
		super(context);
	}
}
