/*
 * Builds one square thumbnail per album photo for a Gallery, and setGallery attaches this adapter
 * to a given gallery.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.HandsPhoto;
import com.zenronor.zouyizou.R;

/**
 * Thumbnail strip of an album (HandsPhoto): one square picture per photo.
 */
public class GalleryAdapter extends BaseCacheListAdapter<HandsPhoto> {
	private Context context;

	public GalleryAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/** Shows these thumbnails in the gallery. */
	public void setGallery(Gallery gallery) {
		gallery.setAdapter(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView; otherwise a new one is made.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// 60 dp in pixels, so a density of 2.0 gives 120 px.
		int size = (int) (60 * context.getResources().getDisplayMetrics().density);
		view.setLayoutParams(new Gallery.LayoutParams(size, size));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setImageRoundLoader(context, R.drawable.default_small, 0, view, getItem(position).getImgUrl());
		return view;
	}
}
