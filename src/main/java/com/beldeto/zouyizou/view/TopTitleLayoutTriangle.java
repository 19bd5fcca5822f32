/*
 * Builds the same title bar as the plain variant from a different layout resource, which also
 * holds an extra image exposed through getTriangleView. init inflates that layout into this
 * LinearLayout, caches the child views, and gives the left image a listener that finishes the host
 * Activity. The icon, listener and title setters then act on those cached views.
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

public class TopTitleLayoutTriangle extends LinearLayout {
	/**
	 * Cast to Activity by the default left-tap listener, so the bar must be inflated with an
	 * Activity context for that tap to work.
	 */
	private Context mContext;
	private ImageView left;
	private ImageView right;
	private ImageView img_top_title;
	private ImageView right_first_image;
	private Button rightButton;
	private Button right_first_button;
	private TextView titleView;
	private TextView right_text;
	private TextView txt_left_city;
	private ImageView triangleView;

	public TopTitleLayoutTriangle(Context context) {
		super(context);
		init(context);
	}

	public TopTitleLayoutTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The lookups below search the children attached here, so they have to run after the
		// inflate call.
		LayoutInflater.from(context).inflate(R.layout.top_title_layout_triangle, this);
		left = (ImageView) findViewById(com.beldeto.core.R.id.left);
		right = (ImageView) findViewById(com.beldeto.core.R.id.right);
		img_top_title=(ImageView) findViewById(R.id.img_top_title);
		right_first_image=(ImageView) findViewById(R.id.right_first_image);
		rightButton=(Button) findViewById(R.id.right_button);
		titleView = (TextView) findViewById(R.id.top_title);
		txt_left_city=(TextView) findViewById(R.id.txt_left_city);
		right_first_button=(Button) findViewById(R.id.right_first_button);
		// This default finish-on-tap listener stays only until setLeftButton installs another one.
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).finish();
			}
		});
		right_text = (TextView) findViewById(R.id.right_text);
		// Returned by getTriangleView; findViewById gives null if the inflated layout lacks this
		// id.
		triangleView=(ImageView) findViewById(R.id.img_top_title_image);
	}

	public ImageView getTriangleView() {
		return triangleView;
	}

	public TextView getRight_text() {
		return right_text;
	}

	public void setRight_text(TextView right_text) {
		this.right_text = right_text;
	}

	/**
	 * Makes the image VISIBLE whatever its layout state, and replaces the default finish listener.
	 */
	public void setLeftButton(int iconId, OnClickListener listener) {
		left.setImageResource(iconId);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
	}

	public void setRightButton(int iconId, OnClickListener listener) {
		right.setImageResource(iconId);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * The int argument is a string resource id.
	 */
	public void setTitle(int title) {
		titleView.setText(title);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
	}

	public ImageView getLeftButton() {
		return left;
	}

	public ImageView getRightButton() {
		return right;
	}

	/**
	 * Returns the Button found under right_button, which is separate from the right ImageView that
	 * getRightButton returns.
	 */
	public Button getBtn_right() {
		return rightButton;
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
