/*
 * Inflates a title-bar layout into this LinearLayout and keeps references to its child views, so a
 * screen can change the title, icons and click handlers through setters and getters. init looks up
 * every view once, and the left image starts with a listener that finishes the host Activity until
 * setLeftButton replaces it. The setters that take a view only change the stored reference and
 * leave the inflated hierarchy untouched.
 */
package com.beldeto.zouyizou.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronor.zouyizou.R;

public class TopTitleLayout extends LinearLayout {
	/**
	 * Kept so the default left-tap listener can cast it to Activity; that cast only succeeds when
	 * the bar is inflated with an Activity context.
	 */
	private Context mContext;
	private ImageView left, right,img_top_title,right_first_image;
	private Button btn_right,right_first_button;
	private TextView titleView, right_text,txt_left_city;

	public TopTitleLayout(Context context) {
		super(context);
		init(context);
	}

	public TopTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Passing this as root attaches the inflated children to this view, so the findViewById
		// calls below can find them and must come after this line. left and right are resolved
		// through a different R class than the other views.
		LayoutInflater.from(context).inflate(R.layout.top_title_layout, this);
		left = (ImageView) findViewById(com.beldeto.core.R.id.left);
		right = (ImageView) findViewById(com.beldeto.core.R.id.right);
		img_top_title=(ImageView) findViewById(R.id.img_top_title);
		right_first_image=(ImageView) findViewById(R.id.right_first_image);
		btn_right=(Button) findViewById(R.id.right_button);
		titleView = (TextView) findViewById(R.id.top_title);
		txt_left_city=(TextView) findViewById(R.id.txt_left_city);
		right_first_button=(Button) findViewById(R.id.right_first_button);
		// By default, a tap on the left image closes the Activity hosting this bar; setLeftButton
		// installs another listener in its place.
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		right_text = (TextView) findViewById(R.id.right_text);
	}

	public TextView getRight_text() {
		return right_text;
	}

	public void setRight_text(TextView right_text) {
		this.right_text = right_text;
	}

	/**
	 * Sets VISIBLE here whatever state the layout gave the image, and the listener replaces the
	 * default finish listener.
	 */
	public void setLeftButton(int iconId, OnClickListener listener) {
		left.setImageResource(iconId);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	/**
	 * The right image gets the same treatment as the left one; it has no default listener.
	 */
	public void setRightButton(int iconId, OnClickListener listener) {
		right.setImageResource(iconId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * This overload takes a string resource id, not a number to display.
	 */
	public void setTitle(int title) {
		titleView.setText(title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	/**
	 * Only the stored reference changes, so later setTitle calls write to the passed view instead
	 * of the inflated one.
	 */
	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public ImageView getLeftButton() {
		return left;
	}

	public ImageView getRightButton() {
		return right;
	}

	public Button getBtn_right() {
		return btn_right;
	}

	public TextView getTxt_left_city() {
		return txt_left_city;
	}

	public void setTxt_left_city(TextView txt_left_city) {
		this.txt_left_city = txt_left_city;
	}

	public Button getRight_first_button() {
		return right_first_button;
	}

	public void setRight_first_button(Button right_first_button) {
		this.right_first_button = right_first_button;
	}

	public ImageView getImg_top_title() {
		return img_top_title;
	}

	public void setImg_top_title(ImageView img_top_title) {
		this.img_top_title = img_top_title;
	}

	public ImageView getRight_first_image() {
		return right_first_image;
	}

	public void setRight_first_image(ImageView right_first_image) {
		this.right_first_image = right_first_image;
	}
	
}
