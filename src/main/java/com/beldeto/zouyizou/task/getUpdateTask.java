/*
 * Fetches update info and shows an update dialog only when its versionCode is above the installed
 * one reported by ToolsUtil.getVersionCode. Accepting starts a download of the apk into the app's
 * temporary SD path, under the file name FileUtil.getFileNameFromUrl takes from apkFileUrl.
 * Declining cancels the dialog and, when isFourced() returns "1", also finishes the context, which
 * must then be an Activity. A null result or a version that is not newer shows nothing.
 */
package com.beldeto.zouyizou.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.beldeto.core.download.Downloadhelper;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.FileUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.UpdateInfo;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.util.ToolsUtil;
import com.zenronor.zouyizou.R;

public class getUpdateTask extends CommonAsyncTask<UpdateInfo> {

	private ZHApplication zhAPP;

	public getUpdateTask(Context context) {
		super(context);
		zhAPP = ZHApplication.getInstance();
	}

	@Override
	public void onAfterDoInBackgroup(UpdateInfo result) {

		if (result != null) {
			// Both strings are filled with result.versionName; the downloading text is final so
			// the dialog callback can use it.
			String newverStr = context.getResources().getString(
					R.string.version_update_newver, result.versionName);
			final String version_downloading = context.getResources()
					.getString(R.string.version_downloading,
							result.versionName);
			// A strict greater-than test: an equal versionCode is treated as up to date.
			if (result.getVersionCode() > ToolsUtil.getVersionCode(context)) {
				final String installapkfile = AppConfig.getAppTmpSDPath()
						+ "/" + FileUtil.getFileNameFromUrl(result.apkFileUrl);
				DialogUtil.showUpdateDialog(context, newverStr,
						result.getModifyDesc(), "立即尝鲜", "残忍拒绝",
						new ConfirmDialogListener() {
							@Override
							public void onPositive(DialogInterface dialog) {

								Downloadhelper dm = new Downloadhelper(context,
										true);
								// 进入文件下载流程

								dm.downLoadFile(version_downloading,
										result.getApkFileUrl(),
										installapkfile);

								// The dialog is cancelled right after the download starts, not
								// when it finishes.
								dialog.cancel();

							}

							@Override
							public void onNegative(DialogInterface dialog) {
								// Forced mode closes the calling screen when the update is
								// refused, which blocks further use of it.
								if (result.isFourced().equals("1")) {
									// 强制
									dialog.cancel();
									((Activity) context).finish();
								} else {
									dialog.cancel();
								}

							}
						});

			}
		}
		

	}

	@Override
	public UpdateInfo onDoInBackgroup() throws NetworkUnavailableException,
			HttpApiException, HttpParseException {

		// Uses the application instance that the constructor captured.
		return zhAPP.getApi().getUpdateAPPTask();

	}

}
