/*
 * Lists 3D guide entries page by page, ten per page, with pull-down to refresh and pull-up to load
 * more. Both actions share one RefreshInfo, and in GetThreeDAdapterInfo its refresh flag decides
 * whether the new page replaces or extends the adapter's rows. Each tap counts toward a guide-map
 * counter kept in ZHApplication. Depending on that count and the login state, the tap shows a
 * dialog or opens GuideMapActivity for the row's shop id.
 */
package com.beldeto.zouyizou.ui.threed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.adapter.ThreeDAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 3D导览: the list of ThreeDListFragment as a screen of its own; back finishes it.
 */
public class ThreeDListActivity extends BaseCommonActivityWithFragment {
	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	ThreeDAdapter adapter;
	/**
	 * Shared by every load task. Its page and page size are read in onDoInBackgroup, and its
	 * refresh flag is read in onAfterRefresh.
	 */
	RefreshInfo refreshInfo = new RefreshInfo();
	private ZHApplication zhAPP = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_threed);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("3D导览");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new ThreeDAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Page size of ten, set before the first load.
		refreshInfo.setAvgpage(10);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshinfo();
			}

			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		// The first load starts after the refresh listener is attached.
		refreshinfo();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Every tap raises the counter, even when nothing opens. For example, a logged-out
				// user's third tap takes the counter from 2 to 3 and gets the dialog instead of
				// the map, and so does every tap after it.
				int num = zhAPP.getGuideMap();
				num++;
				zhAPP.setGuideMap(num);
				if (zhAPP.getGuideMap() >= 3 && !zhAPP.getIslogin()) {
					DialogUtil.showDialog(ThreeDListActivity.this);
				} else if (!StringUtil.isEmpty(adapter.getItem(position).getShopId())) {
					Intent intent = new Intent(ThreeDListActivity.this, GuideMapActivity.class);
					intent.putExtra("viewspotId", adapter.getItem(position).getShopId());
					startActivity(intent);
				}
			}
		});
	}

	void refreshinfo() {
		// True makes onAfterRefresh clear the old rows before adding the new ones.
		refreshInfo.refresh = true;
		new GetThreeDAdapterInfo(this, listView, refreshInfo, adapter).execute();
	}

	void getmore() {
		// False appends the next page to the rows already shown.
		refreshInfo.refresh = false;
		new GetThreeDAdapterInfo(this, listView, refreshInfo, adapter).execute();
	}

	class GetThreeDAdapterInfo extends BaseListAsyncTask<ThreeDInfo> {

		public GetThreeDAdapterInfo(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<ThreeDInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).getThreeDInfo(refreshInfo.page, refreshInfo.getAvgpage());
		}

		@Override
		protected void onAfterRefresh(List<ThreeDInfo> items) {
			// A null or empty page changes nothing, so a refresh that returns no rows keeps the
			// rows already shown.
			if (items != null && items.size() > 0) {
				if (refreshInfo.refresh) {
					adapter.clear();
				}
				adapter.addAll(items);
				adapter.notifyDataSetChanged();
			}
			// The base handling runs after the adapter has been updated.
			super.onAfterRefresh(items);
		}
	}
}
