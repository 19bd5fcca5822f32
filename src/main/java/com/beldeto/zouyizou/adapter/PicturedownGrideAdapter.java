/*
 * Shows each image url of the list as one cell of a grid, loading the url into the cell through
 * the inherited setImageRoundLoader.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.zenronor.zouyizou.R;

/**
 * Thumbnail grid of a post: one picture per image url.
 */
public class PicturedownGrideAdapter extends BaseCacheListAdapter<String> {
	private Context context;

	public PicturedownGrideAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflated root of item_pic_grid is cast straight to an ImageView below, so no
		// ViewHolder is needed; a recycled cell is simply given the new url.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pic_grid, parent, false);
		}
		setImageRoundLoader(context, R.drawable.default_small, 0, (ImageView) convertView, getItem(position));
		return convertView;
	}
}
