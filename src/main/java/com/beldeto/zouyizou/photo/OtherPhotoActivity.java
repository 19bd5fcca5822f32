/*
 * Reuses the photo wall for a single user: it swaps the refresh broadcast, sets userId from the
 * intent before the first page loads, hides the upload text and shows the user's name and picture
 * in a header.
 */
package com.beldeto.zouyizou.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.zouyizou.constant.ActionCode;
import com.zenronor.zouyizou.R;

/**
 * One user's photo wall (from a poster's picture on the wall): extras INTENT_USERID, INTENT_NAME
 * and INTENT_IMGURL. Reloads on INTENT_REFRESH_OTHERHANDSPHOTO.
 */
public class OtherPhotoActivity extends HandsPhotoActivity {

	public static String INTENT_USERID = "userId";
	public static String INTENT_NAME = "userName";
	public static String INTENT_IMGURL = "userImg";

	@Override
	protected String refreshAction() {
		return ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO;
	}

	@Override
	protected void initView() {
		super.initView();
		String id = getIntent().getStringExtra(INTENT_USERID);
		// A missing id becomes "", which the parent treats as everyone's posts.
		userId = id == null ? "" : id;
		String name = getIntent().getStringExtra(INTENT_NAME);
		// A missing name shows as 匿名 both in the title and in the header.
		name = name == null ? "匿名" : name;
		titleLayout.setTitle(name + "的随手拍");
		// Hides the upload text the parent just made visible.
		titleLayout.getRight_text().setVisibility(View.GONE);
		findViewById(R.id.hands_user).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.hands_user_name)).setText(name);
		CacheImageUtil.setCacheImageLoad(this, R.drawable.default_small, 0,
				(ImageView) findViewById(R.id.hands_user_img), getIntent().getStringExtra(INTENT_IMGURL));
	}
}
