package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.adapter.BaseListAdapter;

import java.util.Map;

/**
 * Icon cells of GalleryLayout. Each item is a map: "image" the cell's drawable id, "position" the
 * entry GalleryLayout opens on a tap.
 */
public class GalleryLayoutAdapter extends BaseListAdapter<Map<String, Object>> {
	private Context context;

	public GalleryLayoutAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void addObject(Map<String, Object> map) {
		getList().add(map);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		view.setImageResource((Integer) getItem(position).get("image"));
		return view;
	}
}
