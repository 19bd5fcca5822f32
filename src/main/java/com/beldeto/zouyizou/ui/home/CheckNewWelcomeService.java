/*
 * Runs on an IntentService worker thread. It asks the app API for the current welcome image
 * address and, when that differs from the address saved in default preferences, downloads the
 * image into the app's storage folder. onHandleIntent first calls renameWelcome, then compares the
 * addresses, downloads into welcome_new.png, swaps it in as welcome.png and records the address.
 * The WELCOME_IMGURL key names the image on disk. It is reset to empty after a failed download, so
 * the next run with a non-empty address downloads again.
 */
package com.beldeto.zouyizou.ui.home;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beldeto.core.global.AppConfig;
import com.beldeto.zouyizou.application.ZHApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckNewWelcomeService extends IntentService {
	private static final String WELCOME_IMGURL = "welocme_imgurl";

	/**
	 * Ends with a slash so bare file names can be appended directly.
	 */
	String path = AppConfig.getAppSDPath() + "/";

	public CheckNewWelcomeService() {
		super("checkNewWelcomeService");
	}

	void renameWelcome() {
		File file = new File(path + "welcome");
		if (file.exists()) {
			file.renameTo(new File(path + "welcome" + ".png"));
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// An existing extension-less welcome file becomes welcome.png first, so the replacement
		// step below always works on the .png name.
		renameWelcome();
		File file = new File(path + "welcome" + ".png");

		File new_file = new File(path + "welcome_new" + ".png");
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		String oldUrl = settings.getString(WELCOME_IMGURL, "");
		String new_url = "";
		try {
			new_url = ZHApplication.getInstance().getApi().getNewWelcomeUrl();
			// An unchanged, null or empty address ends the run before any file is touched.
			if (oldUrl.equals(new_url) || new_url == null
					|| new_url.equals("")) {
				// 如果新图片与原图片相同，结束
				stopSelf();
				return;
			}
		} catch (Exception e) {
			// 获取新图片的url出错，结束
			stopSelf();
			e.printStackTrace();
			return;
		}

		if (new_url != null && !new_url.equals("")) {

			// 如果有同名文件，先删除
			if (new_file.exists()) {
				// The output stream below opens in append mode, so a leftover partial file must go
				// first or old bytes would precede the new image.
				new_file.delete();
			}
			URL url = null;
			try {
				url = new URL(new_url);
				HttpURLConnection urlCon = (HttpURLConnection) url
						.openConnection();
				// A range starting at byte 0 with no end asks for the whole resource.
				urlCon.setRequestProperty("Range", "bytes=" + 0 + "-");
				BufferedInputStream in = new BufferedInputStream(
						urlCon.getInputStream());
				byte buf[] = new byte[1024];

				// 将要下载的资源写到文件中
				OutputStream output = new FileOutputStream(new_file, true);

				int i = -1;
				while ((i = in.read(buf)) != -1) {
					output.write(buf, 0, i);
				}
				output.flush();
				output.close();
				in.close();
				urlCon.disconnect();

				new_file.createNewFile();

				// The finished download replaces welcome.png, and only then is the address saved,
				// so the preference describes the file actually present.
				if (file.exists()) {
					file.delete();
				}
				new_file.renameTo(file);
				editor.putString(WELCOME_IMGURL, new_url).commit();
			} catch (Exception e) {
				// 如果下载图片出错,还原imgUrl为默认
				editor.putString(WELCOME_IMGURL, "").commit();
				stopSelf();
				e.printStackTrace();
			}
		}
	}
}
