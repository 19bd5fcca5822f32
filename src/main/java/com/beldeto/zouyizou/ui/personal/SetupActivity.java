/*
 * A settings screen with three actions: clearing the app cache directory, opening the about page,
 * and logging out after a confirmation dialog. Logout first resets the local login state, starts
 * LogoutTask for the server call, then broadcasts INTENT_LOGOUT_TASK and returns to
 * ZhlsMenuAcitivity. It finishes this screen without waiting for the task. The logout button is
 * shown only when ZHApplication reports a logged-in user.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.ui.home.ZhlsMenuAcitivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.File;

/**
 * 设置: clears the cached files, opens 关于我们, and logs out the way the personal page does.
 */
public class SetupActivity extends BaseCommonActivityWithFragment {

	private ZHApplication lapp = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setup);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("设置");
		findViewById(R.id.setup_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes only the contents of getCacheDir, and the toast is shown whatever delete
				// managed to remove.
				delete(getCacheDir());
				ActivityUtil.showToastView(SetupActivity.this, "缓存已清除");
			}
		});
		findViewById(R.id.setup_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetupActivity.this, AboutUsActivity.class));
			}
		});
		findViewById(R.id.setup_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.showConfrimDialog(SetupActivity.this, "是否退出登录？", new DialogOnPositiveListener() {
					@Override
					public void onPositive(DialogInterface dialog) {
						logout();
					}
				});
			}
		});
	}

	@Override
	protected void initData() {
		// Checked in initData, so the button reflects the login state at the time the screen
		// opens.
		findViewById(R.id.setup_logout).setVisibility(lapp.getIslogin() ? View.VISIBLE : View.GONE);
	}

	/** Deletes what the folder holds, not the folder. */
	private static void delete(File dir) {
		// listFiles returns null when dir is not a readable directory, which ends that branch of
		// the recursion without error.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// A directory is emptied first because File.delete cannot remove a directory that
				// still has entries.
				if (f.isDirectory()) {
					delete(f);
				}
				f.delete();
			}
		}
	}

	private void logout() {
		// Local state is reset before the server call, so the app counts as logged out whatever
		// the request returns.
		lapp.setIslogin(false);
		lapp.setSoundNum(0);
		// Stores the auto-login flag as false so later starts read it switched off.
		SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", false);
		new LogoutTask(this).execute();
		try {
			// An empty UserInfo replaces the stored user. A preference write failure is only
			// printed, and logout continues.
			lapp.setUser(new UserInfo());
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
		sendBroadcast(new Intent(ActionCode.INTENT_LOGOUT_TASK));
		Intent intent = new Intent(this, ZhlsMenuAcitivity.class);
		// CLEAR_TOP removes the activities above an existing ZhlsMenuAcitivity in the task instead
		// of stacking a new one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/** The server-side logout, then the session cookie is dropped; a refusal shows its message. */
	class LogoutTask extends CommonAsyncTask<BaseResult> {

		public LogoutTask(Context context) {
			super(context);
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			HttpApi api = (HttpApi) mApplication.getApi();
			try {
				return api.exit();
			} finally {
				// Placed in finally so the cookies are dropped even when exit throws.
				api.clearCookies();
			}
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// "0" in the A field is taken as success. Any other value shows C as the message, and
			// a null result shows nothing.
			if (result != null && !"0".equals(result.getA())) {
				ActivityUtil.showToastView(SetupActivity.this, result.getC());
			}
		}
	}
}
