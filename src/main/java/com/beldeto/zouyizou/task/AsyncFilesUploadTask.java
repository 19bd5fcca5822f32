/*
 * Sends local image files plus form parameters in one multipart POST to api_base_url + path, then
 * acts on the JSON reply. The static flag PhotoUpLoadActivity.fromSightComment chooses the
 * wording, comment or upload, for both the progress text and the toasts. When status field A is
 * "0", the calling UpPhotoAcitvity or PhotoUpLoadActivity is closed and a LoginTask is started to
 * reload the stored user. When it is "1", the server's D text or a generic failure is shown.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.beldeto.zouyizou.ui.tickets.UpPhotoAcitvity;
import com.zenronor.zouyizou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncFilesUploadTask extends CommonAsyncTask<String> {
	private Map<String, String> parameter;
	private List<String> mPhotoList;
	private Context context;
	/**
	 * Set true only after a PhotoUpLoadActivity upload succeeds, and reset to false when the
	 * reply's A is "1".
	 */
	protected boolean isUploadSuccess = false;
	private String path;
	/**
	 * Result code that UpPhotoAcitvity receives through setResult on success.
	 */
	private int ok = 1;

	public AsyncFilesUploadTask(Context context, String path,
			Map<String, String> parameter, List<String> mPhotoList) {
		super(context, PhotoUpLoadActivity.fromSightComment ? R.string.commiting
				: R.string.uploading);
		this.mPhotoList = mPhotoList;
		this.parameter = parameter;
		this.context = context;
		this.path = path;
	}

	@Override
	public void onAfterDoInBackgroup(String result) {
		// An empty or null body is not parsed; it only produces the failure toast that matches the
		// current mode.
		if (TextUtils.isEmpty(result)) {
			if (PhotoUpLoadActivity.fromSightComment) {
				ActivityUtil.showToast(context, "评论提交失败，请重试",
						R.layout.toast);
			} else {
				ActivityUtil.showToast(context, "上传图片失败,请重试",
						R.layout.toast);
			}
		} else {
			BaseResult mBaseResult = JSON.parseObject(result, BaseResult.class);
			// Only "1" and "0" are handled; any other A value produces no toast and no navigation.
			// With "1", a non-empty D is shown as the message itself.
			if (mBaseResult.getA().equals("1")) {
				isUploadSuccess = false;
				if (TextUtils.isEmpty(mBaseResult.getD())) {
					if (PhotoUpLoadActivity.fromSightComment) {
						ActivityUtil.showToast(context, "评论提交失败，请重试",
								R.layout.toast);
					} else {
						ActivityUtil.showToast(context, "上传图片失败,请重试",
								R.layout.toast);
					}
				} else {
					ActivityUtil.showToast(context, mBaseResult.getD(),
							R.layout.toast);
				}
			} else if (mBaseResult.getA().equals("0")) {
				// The caller gets result code ok (1) with a "type" extra taken from the static
				// UpPhotoAcitvity.pictype, and then it is finished.
				if (context instanceof UpPhotoAcitvity) {
					Intent data = new Intent();
					data.putExtra("type",
							UpPhotoAcitvity.pictype);
					((UpPhotoAcitvity)context).setResult(ok,data);

					((UpPhotoAcitvity)context).finish();
				}
				// Both refresh broadcasts are sent before finish, so listening screens update
				// while this activity closes.
				if (context instanceof PhotoUpLoadActivity) {
					isUploadSuccess = true;
					context.sendBroadcast(new Intent(
							ActionCode.INTENT_REFRESH_HANDSPHOTO));
					context.sendBroadcast(new Intent(
							ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO));
					((PhotoUpLoadActivity) context).finish();
				}

				if (PhotoUpLoadActivity.fromSightComment) {
					ActivityUtil.showToast(context, "评论成功", R.layout.toast);
				} else {
					ActivityUtil.showToast(context, "上传成功", R.layout.toast);
				}
				// The LoginTask is started on a separate plain thread; its onAfterDoInBackgroup
				// stores the returned user through ZHApplication.
				Thread thread = new Thread(runnable);
				thread.start();

			}

		}

	}

	@Override
	public String onDoInBackgroup() throws NetworkUnavailableException,
			HttpApiException, HttpParseException {

		// path is appended directly, so it must fit the configured base URL.
		String url = context.getString(R.string.api_base_url) + path;

		List<Map<String, File>> files = new ArrayList<Map<String, File>>();
		if (mPhotoList != null && mPhotoList.size() > 0) {
			for (int i = 0; i < mPhotoList.size(); i++) {
				// Each photo path gets its own single-entry map keyed ".jpg"; with a null or empty
				// list the parameters are still posted, with no files.
				Map<String, File> map = new HashMap<String, File>();
				File f = new File(mPhotoList.get(i));
				map.put(".jpg", f);
				files.add(map);
			}

		}
		
		return BaseHttpAPI.postUploadFile(url, parameter, files);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			new LoginTask(context).execute();
		}
	};
}
