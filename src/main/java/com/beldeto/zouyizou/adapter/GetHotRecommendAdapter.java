package com.beldeto.zouyizou.adapter;

import android.content.Context;

/**
 * The same recommended-item rows as HotRecommendAdapter, for the home page.
 */
public class GetHotRecommendAdapter extends HotRecommendAdapter {

	public GetHotRecommendAdapter(Context context) {
		super(context);
	}
}
