/*
 * Collects a text and picked photo paths, then hands them to AsyncFilesUploadTask with the
 * endpoint chosen by mode. preparedCreate reads the mode into a static field before initView
 * builds the title from it, and each picked photo adds its path to photoList and a small thumbnail
 * to the row. submit checks login first, then the mode's required input, and only then starts the
 * task with a copy of the list.
 */
package com.beldeto.zouyizou.photo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.task.AsyncFilesUploadTask;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Text and picked photos, uploaded by AsyncFilesUploadTask, which finishes this screen on success.
 * From a detail screen (extra fromTicketsDetailActivity, with shopId, shopName, fromtype) it is a
 * review of that shop (its text required) and answers RESULT_COMMENTED, on which the caller reloads; otherwise a post
 * on the photo wall.
 */
public class PhotoUpLoadActivity extends BaseCommonActivityWithFragment {

	/** Read by AsyncFilesUploadTask: whether this upload is a review. */
	public static boolean fromSightComment = false;
	/**
	 * Sent to the caller through setResult in submit, only in review mode.
	 */
	public static final int RESULT_COMMENTED = 1002;
	/**
	 * Request code for the picker; onActivityResult ignores any other code.
	 */
	private static final int PICK_PHOTO = 1;

	private EditText content;
	private LinearLayout photoLayout;
	/**
	 * Paths in the order picked; picking the same photo twice keeps it twice, and nothing removes
	 * entries.
	 */
	private List<String> photoList = new ArrayList<String>();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_upload);
		// Static, so the value outlives this screen until the next one reads its own intent; it is
		// false when the extra is absent.
		fromSightComment = getIntent().getBooleanExtra("fromTicketsDetailActivity", false);
	}

	@Override
	protected void initView() {
		String shopName = getIntent().getStringExtra("shopName");
		((TopTitleLayout) findViewById(R.id.head)).setTitle(fromSightComment
				? "点评" + (shopName == null ? "" : shopName) : "上传照片");
		content = (EditText) findViewById(R.id.upload_content);
		photoLayout = (LinearLayout) findViewById(R.id.upload_photos);
		findViewById(R.id.upload_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// Any installed app that handles ACTION_GET_CONTENT for images may answer; if
					// none can, the catch shows a toast instead of crashing.
					startActivityForResult(intent, PICK_PHOTO);
				} catch (ActivityNotFoundException e) {
					ActivityUtil.showToastView(PhotoUpLoadActivity.this, "没有找到照片");
				}
			}
		});
		findViewById(R.id.upload_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a null result changes nothing.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		// The picker answers with a Uri; FileUtil turns it into a file path the upload can read,
		// and an empty path means no local file was found.
		String path = FileUtil.getPath(this, data.getData());
		if (StringUtil.isEmpty(path)) {
			ActivityUtil.showToastView(this, "未在存储卡中找到这个文件");
			return;
		}
		photoList.add(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at one eighth of width and height, so a 4000 by 3000 photo becomes a 500 by 375
		// bitmap, enough for the 72 dp thumbnail at far less memory.
		opts.inSampleSize = 8;
		ImageView thumb = new ImageView(this);
		thumb.setLayoutParams(new LinearLayout.LayoutParams(dp(72), dp(72)));
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumb.setPadding(0, 0, dp(4), 0);
		thumb.setImageBitmap(BitmapFactory.decodeFile(path, opts));
		photoLayout.addView(thumb);
	}

	private int dp(int value) {
		// Converts dp to pixels, dropping any fraction; at density 2.0, dp(72) gives 144 and dp(4)
		// gives 8.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private void submit() {
		String text = content.getText().toString().trim();
		// Login comes before any input check, so a logged-out user is sent to log in even with
		// empty fields, and nothing is uploaded.
		if (!ZHApplication.getInstance().getIslogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			// The wall's origin extra is added only for wall posts, not for reviews.
			if (!fromSightComment) {
				intent.putExtra(LoginActivity.INTENT_TO_LOGIN, LoginActivity.INTENT_FROM_HANDSPHOTO);
			}
			startActivity(intent);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", text);
		String path;
		if (fromSightComment) {
			// Reviews need text but not photos; wall posts need photos but not text.
			if (text.length() == 0) {
				ActivityUtil.showToastView(this, "请输入评论内容");
				return;
			}
			params.put("shopId", getIntent().getStringExtra("shopId"));
			path = "faceImageUpload.do";
			// The task finishes this screen on success; the caller then reloads its reviews.
			setResult(RESULT_COMMENTED);
		} else {
			if (photoList.isEmpty()) {
				ActivityUtil.showToastView(this, "请选择照片");
				return;
			}
			path = "handsPhotoUpload.do";
		}
		// Passes a copy, so photos picked while the task runs do not change this upload.
		new AsyncFilesUploadTask(this, path, params, new ArrayList<String>(photoList)).execute();
	}
}
