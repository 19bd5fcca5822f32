package com.beldeto.zouyizou.adapter;

import android.content.Context;

import com.beldeto.zouyizou.model.ChoiceInfo;

import java.util.List;

/**
 * The choice rows of PopuwindowMenuAdapter, for another filter popup of the list screen.
 */
public class DistricMenuAdapter extends PopuwindowMenuAdapter {

	public DistricMenuAdapter(Context context, List<ChoiceInfo> choices) {
		super(context, choices);
	}
}
