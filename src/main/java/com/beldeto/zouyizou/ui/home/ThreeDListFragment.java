/*
 * Shows the 3D guide list as a pull-to-refresh list of ThreeDInfo items and opens GuideMapActivity
 * for a tapped item. A pull from the top calls refreshinfo and a pull from the bottom calls
 * getmore, and initData also calls refreshinfo once for the first load. Each path sets the shared
 * refreshInfo.refresh flag and starts a new GetThreeDAdapterInfo task. That task reads page and
 * page size from the same refreshInfo object and fills the adapter. Item taps also increment an
 * application-wide guide-map counter, which can block logged-out users.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseFragment;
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
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3D导览
 * 
 * 
 */
public class ThreeDListFragment extends BaseFragment {
	TopTitleLayout titleLayout;
	PullToRefreshListView listView;
	ThreeDAdapter adapter;
	/**
	 * This list is never read by the fragment; the adapter holds the items that are displayed.
	 */
	List<ThreeDInfo> infos = new ArrayList<ThreeDInfo>();
	/**
	 * Paging state shared by the fragment and every task it starts; the page and size used for
	 * each request are read from here.
	 */
	RefreshInfo refreshInfo = new RefreshInfo();
	private ZHApplication zhAPP = ZHApplication.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.activity_threed);
	}

	@Override
	protected void initView(View rootView) {
		titleLayout = (TopTitleLayout) rootView.findViewById(R.id.head);
		titleLayout.setTitle("3D导览");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the other home tabs, the back button selects tab index 2 instead of closing
				// anything.
				ZhlsMenuAcitivity.mTabHost.setCurrentTab(2);
			}
		});

		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		adapter = new ThreeDAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// The page size is set before the first refreshinfo call below, so even the initial
		// request asks for 10 items.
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
		refreshinfo();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The counter is increased on every tap, including taps on items that have no shop
				// id. For example, if the stored count is 2, this tap makes it 3. A logged-out
				// user then gets the dialog instead of the map, and so does every later tap.
				int num = zhAPP.getGuideMap();
				num++;
				zhAPP.setGuideMap(num);
				if (zhAPP.getGuideMap() >= 3 && !zhAPP.getIslogin()) {
					DialogUtil.showDialog(getActivity());
				} else {
					// Items with an empty shop id do nothing, because GuideMapActivity needs one
					// in its "viewspotId" extra.
					if (!StringUtil.isEmpty(adapter.getItem(position)
							.getShopId())) {
						Intent intent = new Intent();
						intent.putExtra("viewspotId", adapter.getItem(position)
								.getShopId());
						intent.setClass(getActivity(), GuideMapActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	void refreshinfo() {
		// The flag is set on the shared object before the task starts, so the task sees this load
		// as a refresh.
		refreshInfo.refresh = true;
		new GetThreeDAdapterInfo(getActivity(), listView, refreshInfo, adapter)
				.execute();
	}

	void getmore() {
		// Clearing the flag marks this load as a request for more, and it uses the same page
		// counter.
		refreshInfo.refresh = false;
		new GetThreeDAdapterInfo(getActivity(), listView, refreshInfo, adapter)
				.execute();
	}

	/**
	 * Inner class, so it reads the fragment's refreshInfo field directly rather than the copy
	 * passed to the base constructor.
	 */
	class GetThreeDAdapterInfo extends BaseListAsyncTask<ThreeDInfo> {

		@Override
		public List<ThreeDInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs off the UI thread. Network, HTTP and parse failures are thrown to the base task
			// instead of being handled here.
			return ZHApplication.getInstance().getApi()
					.getThreeDInfo(refreshInfo.page, refreshInfo
							.getAvgpage());
		}

		public GetThreeDAdapterInfo(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		protected void onAfterRefresh(List<ThreeDInfo> items) {
			// A non-empty result replaces the adapter's whole contents. A null or empty result
			// leaves the current list on screen unchanged.
			if (items != null && items.size() > 0) {
				adapter.clear();
				adapter.addAll(items);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
