/*
 * Shows a paged list of photo posts and lets a logged-in user open the upload screen. A
 * PagedListLoader asks HttpApi for each page with the current userId and fills the adapter; after
 * each page the empty view shows only while the adapter has no rows. The receiver registered in
 * preparedCreate calls load(true), the same call initData makes, and onDestroy unregisters it.
 */
package com.beldeto.zouyizou.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.OtherHandAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.OtherhandInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 随手拍: the photo wall, newest post first, paged by pulling. 上传 opens PhotoUpLoadActivity (login
 * first); a finished upload, or a login started here, broadcasts INTENT_REFRESH_HANDSPHOTO, which
 * reloads the wall. OtherPhotoActivity shows one user's posts the same way.
 */
public class HandsPhotoActivity extends BaseCommonActivityWithFragment {

	protected TopTitleLayout titleLayout;
	protected PullToRefreshListView listView;
	protected OtherHandAdapter adapter;
	/** Whose posts: "" for everyone's. */
	protected String userId = "";
	private PagedListLoader<OtherhandInfo> pages;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hands_photo);
		// Registered with refreshAction(), so a subclass that overrides it listens for its own
		// broadcast instead.
		registerReceiver(refreshReceiver, new IntentFilter(refreshAction()));
	}

	/** The broadcast that reloads the list. */
	protected String refreshAction() {
		return ActionCode.INTENT_REFRESH_HANDSPHOTO;
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("随手拍");
		titleLayout.getRight_text().setVisibility(View.VISIBLE);
		titleLayout.getRight_text().setText("上传");
		titleLayout.getRight_text().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked on each tap, not once, so a user who logs in after the screen
				// opened goes straight to upload next time.
				if (ZHApplication.getInstance().getIslogin()) {
					startActivity(new Intent(HandsPhotoActivity.this, PhotoUpLoadActivity.class));
				} else {
					Intent intent = new Intent(HandsPhotoActivity.this, LoginActivity.class);
					intent.putExtra(LoginActivity.INTENT_TO_LOGIN, LoginActivity.INTENT_FROM_HANDSPHOTO);
					startActivity(intent);
				}
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.hands_list);
		adapter = new OtherHandAdapter(this);
		pages = new PagedListLoader<OtherhandInfo>(this, listView, adapter) {
			@Override
			protected List<OtherhandInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				// userId is read each time a page loads, so a value a subclass sets after
				// super.initView still applies to every request.
				return ((HttpApi) mApplication.getApi()).getHandsPhotoList(info.getAvgpage(), info.page, userId);
			}

			@Override
			protected void show(List<OtherhandInfo> rows) {
				super.show(rows);
				// Checked after super.show has handled the rows, so the empty view appears only
				// when the adapter still holds none.
				findViewById(R.id.hands_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};
	}

	@Override
	protected void initData() {
		// Needs pages, which initView builds.
		pages.load(true);
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			pages.load(true);
		}
	};

	@Override
	protected void onDestroy() {
		// Balances registerReceiver in preparedCreate; leaving it registered would keep this
		// activity reachable after it is gone.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
