/*
 * Shows a pull-to-refresh list of travel agencies and opens a map screen for a tapped entry.
 * initView builds the title bar and the list with its LxsAdapter; initData, which relies on the
 * listView set there, wires the pull handlers and starts the first load. Both pull directions set
 * the refresh flag on the shared RefreshInfo and launch a GetParkinginfo task, whose background
 * call reads paging values from that same RefreshInfo and whose onAfterRefresh puts the result
 * into the adapter.
 */
package com.beldeto.zouyizou.ui.leftfragment;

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
import com.beldeto.zouyizou.adapter.LxsAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 旅行社列表
 */
public class LxsListActivity extends BaseCommonActivityWithFragment implements View.OnClickListener,Runnable{

	private TopTitleLayout titleLayout;
	private PullToRefreshListView listView;
	private LxsAdapter adapter;
	/**
	 * One RefreshInfo instance is shared by every task started here: the refresh flag set before
	 * each launch and the page fields read in the background call both live on it.
	 */
	private RefreshInfo refreshInfo = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_lxs);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		titleLayout = (TopTitleLayout)findViewById(R.id.head);
		titleLayout.setTitle("旅行社");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new LxsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(LxsListActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat",adapter.getItem(position).getLatitude());
				intent.putExtra("fromtype", "10");
				intent.putExtra("lon",adapter.getItem(position).getLongitude());
				// The map screen gets one display string of two lines, for example 名称：<shop name>,
				// a line break, then 地址：<address>.
				intent.putExtra("name","名称："+adapter.getItem(position).getShopName()+"\n"+"地址："+adapter.getItem(position).getAddress());
				// 把数据作为参数传递给下个页面
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		refresh();
	}

	private void refresh() {
		// Setting refresh to true before launching marks this as a header pull; getmore starts the
		// same task with the flag false.
		refreshInfo.refresh = true;
		new GetParkinginfo(this, listView, refreshInfo, adapter).execute();
	}

	private void getmore() {
		refreshInfo.refresh = false;
		new GetParkinginfo(this, listView, refreshInfo, adapter).execute();

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void run() {

	}

	class GetParkinginfo extends BaseListAsyncTask<ParkingInfo> {

		public GetParkinginfo(Context mContext, PullToRefreshListView lv,
				RefreshInfo refreshInfo, BaseListAdapter adapter) {
			super(mContext, lv, refreshInfo, adapter);
		}

		
		@Override
		public List<ParkingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			HttpApi httpApi = ZHApplication.getInstance().getApi();
			// Page size comes from getAvgpage and the page number from the page field of the
			// activity's RefreshInfo, the same object handed to the task's constructor.
			return httpApi.getlxsInfo(LxsListActivity.this.refreshInfo.getAvgpage(), LxsListActivity.this.refreshInfo.page);
		}
		
		@Override
		protected void onAfterRefresh(List<ParkingInfo> result) {
			// A null or empty result still clears the adapter, so an empty fetch leaves an empty
			// list instead of stale rows; both branches clear before adding, so the adapter holds
			// exactly the latest result.
			if (result != null && result.size() > 0) {			
				LxsListActivity.this.adapter.clear();
				LxsListActivity.this.adapter.addAll(result);
				LxsListActivity.this.adapter.notifyDataSetChanged();
				
			} else {
				LxsListActivity.this.adapter.clear();
				LxsListActivity.this.adapter.notifyDataSetChanged();
			}
			// The base class handling runs only after the adapter has been updated.
			super.onAfterRefresh(result);
		}
	}
}
