/*
 * A focusable popup whose content is a white ListView of the given strings. Rows are forced to
 * black text. It is a third of the screen wide and as tall as its rows. Row taps go straight to
 * the caller's listener. show centres it horizontally under an anchor view.
 */
package com.beldeto.zouyizou.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list of search types that drops down under the title; a row tap goes to the listener.
 */
public class TopMiddlePopup extends PopupWindow {

	public TopMiddlePopup(Context context, int screenW, int screenH,
			AdapterView.OnItemClickListener listener, ArrayList<String> items, int type) {
		super(context);
		ListView list = new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 rows are TextViews, so the cast holds.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(Color.BLACK);
				return row;
			}
		});
		list.setOnItemClickListener(listener);
		setContentView(list);
		// Example: a 1080-px wide screen gives a 360-px popup.
		setWidth(screenW / 3);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set so touches outside can dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show(View anchor) {
		// Example: a 200-px anchor and a 360-px popup give an x offset of (200 − 360) / 2 = −80,
		// lining up both centres.
		showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, 0);
	}
}
