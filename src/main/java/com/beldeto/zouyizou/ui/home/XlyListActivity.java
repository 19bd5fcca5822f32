/*
 * Shows three paged grids of DetailInfo records behind a radio-group tab bar, with one grid
 * visible at a time and play_activity shown and loaded first. Each grid has its own adapter,
 * RefreshInfo and task class. A header pull sets that RefreshInfo's refresh flag to true and a
 * footer pull sets it to false; either way a new task calls getXLYInfo with a per-grid first
 * argument, the page size and the current page. Tapping an item opens WebViewActivity with that
 * item's url and record name. initData uses travelGroup, which initView assigns, so initView has
 * to run first or that call throws a NullPointerException.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.task.BaseGridAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.XlyListAdapter_xc;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class XlyListActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout topTitleLayout;
	private RadioGroup travelGroup;
	private PullToRefreshGridView newslistView;
	private XlyListAdapter_xc travelNewsAdapter;

	private PullToRefreshGridView local_acitiviy;
	private XlyListAdapter_xc localActivityAdapter;

	private PullToRefreshGridView play_activity;
	private XlyListAdapter_xc playListAdapter;

	/**
	 * Underline markers under the three tabs; exactly one is made VISIBLE on each tab switch.
	 */
	private TextView pic_line_one, pic_line_two, pic_line_three;

	/**
	 * Paging state per grid: mRefresh1 for local_acitiviy, mRefresh2 for newslistView, mRefresh3
	 * for play_activity. Each task reads its own object from these fields, which is the same
	 * object passed to its constructor.
	 */
	private RefreshInfo mRefresh1 = new RefreshInfo();
	private RefreshInfo mRefresh2 = new RefreshInfo();
	private RefreshInfo mRefresh3 = new RefreshInfo();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_xly_list);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_travel_info);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);

		topTitleLayout.getTitleView()
				.setText("\u865a\u62df\u6e38");
		travelGroup = (RadioGroup) findViewById(R.id.travel_info_group);
		pic_line_one = (TextView) findViewById(R.id.pic_line_one);
		pic_line_two = (TextView) findViewById(R.id.pic_line_two);
		// INVISIBLE rather than GONE keeps each marker's layout space, so the tab row does not
		// shift. pic_line_one keeps the layout's own visibility, marking the first tab at start.
		pic_line_two.setVisibility(View.INVISIBLE);
		pic_line_three = (TextView) findViewById(R.id.pic_line_three);
		pic_line_three.setVisibility(View.INVISIBLE);
		newslistView = (PullToRefreshGridView) findViewById(R.id.travelInfoList);
		travelNewsAdapter = new XlyListAdapter_xc(this);
		newslistView.setAdapter(travelNewsAdapter);
		newslistView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
						// position indexes the adapter directly. The item's url and record name go
						// out as the "url" and "title" extras.
						Intent intentXF = new Intent();
						intentXF.putExtra("url", travelNewsAdapter.getItem(position)
								.getUrl());
						intentXF.putExtra("title", travelNewsAdapter.getItem(position)
								.getRecordName());
						intentXF.setClass(XlyListActivity.this,
								WebViewActivity.class);
						startActivity(intentXF);
					}
				});
		// Header pull reloads this grid and footer pull asks for more; the same pairing is
		// repeated for the other two grids below.
		newslistView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshNewsData();
					}

					@Override
					public void onFooterRefresh() {
						getNewsMore();
					}
				});

		local_acitiviy = (PullToRefreshGridView) findViewById(R.id.local_acitiviy);
		localActivityAdapter = new XlyListAdapter_xc(this);
		local_acitiviy.setAdapter(localActivityAdapter);
		local_acitiviy
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
						Intent intentXF = new Intent();
						intentXF.putExtra("url", localActivityAdapter.getItem(position)
								.getUrl());
						intentXF.putExtra("title",
								localActivityAdapter.getItem(position).getRecordName());
						intentXF.setClass(XlyListActivity.this,
								WebViewActivity.class);
						startActivity(intentXF);
					}
				});
		local_acitiviy
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshActivityData();
					}

					@Override
					public void onFooterRefresh() {
						getActivityMore();
					}
				});

		play_activity = (PullToRefreshGridView) findViewById(R.id.play_activity);
		playListAdapter = new XlyListAdapter_xc(this);
		play_activity.setAdapter(playListAdapter);
		play_activity
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
											View view, int position, long id) {
						Intent intentXF = new Intent();
						intentXF.putExtra("url", playListAdapter.getItem(position)
								.getUrl());
						intentXF.putExtra("title",
								playListAdapter.getItem(position).getRecordName());
						intentXF.setClass(XlyListActivity.this,
								WebViewActivity.class);
						startActivity(intentXF);
					}
				});
		play_activity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshPlayActivityData();
					}

					@Override
					public void onFooterRefresh() {
						getPlayActivityMore();
					}
				});

		// The start state matches the travel_info_local case in initData: play_activity is visible
		// and gets loaded, while the other two stay GONE and empty until their tab is chosen.
		local_acitiviy.setVisibility(View.GONE);
		newslistView.setVisibility(View.GONE);
		play_activity.setVisibility(View.VISIBLE);
		refreshPlayActivityData();
	}

	@Override
	protected void initData() {
		// Page size 6 for every grid, sent as the second getXLYInfo argument.
		mRefresh1.setAvgpage(6);
		mRefresh2.setAvgpage(6);
		mRefresh3.setAvgpage(6);
		travelGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Each case moves the underline, shows one grid, hides the other two with
						// GONE and reloads the shown grid. The mapping is travel_info_local to
						// play_activity, travel_info_news to local_acitiviy and
						// travel_info_recommend to newslistView. Switching tabs reloads every
						// time, even if the grid already holds data.
						switch (checkId) {
							case R.id.travel_info_local:
								pic_line_one.setVisibility(View.VISIBLE);
								pic_line_two.setVisibility(View.INVISIBLE);
								pic_line_three.setVisibility(View.INVISIBLE);
								local_acitiviy.setVisibility(View.GONE);
								newslistView.setVisibility(View.GONE);
								play_activity.setVisibility(View.VISIBLE);
								refreshPlayActivityData();
								break;
							case R.id.travel_info_news:
								pic_line_one.setVisibility(View.INVISIBLE);
								pic_line_two.setVisibility(View.VISIBLE);
								pic_line_three.setVisibility(View.INVISIBLE);
								local_acitiviy.setVisibility(View.VISIBLE);
								newslistView.setVisibility(View.GONE);
								play_activity.setVisibility(View.GONE);
								refreshActivityData();
								break;
							case R.id.travel_info_recommend:
								pic_line_one.setVisibility(View.INVISIBLE);
								pic_line_two.setVisibility(View.INVISIBLE);
								pic_line_three.setVisibility(View.VISIBLE);
								local_acitiviy.setVisibility(View.GONE);
								newslistView.setVisibility(View.VISIBLE);
								play_activity.setVisibility(View.GONE);
								refreshNewsData();
								break;
							default:
								break;
						}
					}
				});
	}

	/**
	 * The flag is set before the task starts because the task and its base class read mRefresh1
	 * while running.
	 */
	private void refreshActivityData() {
		mRefresh1.refresh = true;
		new GetLocalActivityListTask(this, local_acitiviy, mRefresh1,
				localActivityAdapter).execute();
	}

	/**
	 * false marks a load-more request. The page value sent is whatever mRefresh1.page holds, which
	 * this class never changes itself.
	 */
	private void getActivityMore() {
		mRefresh1.refresh = false;
		new GetLocalActivityListTask(this, local_acitiviy, mRefresh1,
				localActivityAdapter).execute();
	}

	private void refreshNewsData() {
		mRefresh2.refresh = true;
		new GetNewsListTask(this, newslistView, mRefresh2, travelNewsAdapter)
				.execute();
	}

	private void getNewsMore() {
		mRefresh2.refresh = false;
		new GetNewsListTask(this, newslistView, mRefresh2, travelNewsAdapter)
				.execute();
	}

	private void refreshPlayActivityData() {
		mRefresh3.refresh = true;
		new GetPlayActivityListTask(this, play_activity, mRefresh3,playListAdapter).execute();
	}

	private void getPlayActivityMore() {
		mRefresh3.refresh = false;
		new GetPlayActivityListTask(this, play_activity, mRefresh3,
				playListAdapter).execute();
	}

	/**
	 * Loads the local_acitiviy grid, passing "11" as the first getXLYInfo argument.
	 */
	class GetLocalActivityListTask extends BaseGridAsyncTask<DetailInfo> {

		public GetLocalActivityListTask(Context context,
				PullToRefreshGridView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// All three arguments are sent as strings. For example, avgpage 6 and page 2 become
			// "6" and "2".
			return ZHApplication.getInstance().getApi().getXLYInfo(
					"11", mRefresh1.getAvgpage() + "", mRefresh1.page + "");
		}

		@Override
		protected void onAfterRefresh(List<DetailInfo> v) {
			// A non-empty result replaces the adapter's contents entirely. A null or empty one
			// clears the adapter, so the grid shows nothing rather than old rows. The adapter is
			// updated before super runs, so the base class sees the new contents.
			if (null != v && v.size() > 0) {
				localActivityAdapter.clear();
				localActivityAdapter.addAll(v);
				localActivityAdapter.notifyDataSetChanged();
			} else {
				localActivityAdapter.clear();
				localActivityAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}
	}

	/**
	 * Loads the newslistView grid with "40" as the first argument and mRefresh2 for paging.
	 */
	class GetNewsListTask extends BaseGridAsyncTask<DetailInfo> {

		public GetNewsListTask(Context context,
				PullToRefreshGridView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getXLYInfo(
					"40", mRefresh2.getAvgpage() + "", mRefresh2.page + "");
		}

		@Override
		protected void onAfterRefresh(List<DetailInfo> v) {
			// Same replace-or-clear rule as the other tasks, applied to travelNewsAdapter.
			if (null != v && v.size() > 0) {
				travelNewsAdapter.clear();
				travelNewsAdapter.addAll(v);
				travelNewsAdapter.notifyDataSetChanged();
			} else {
				travelNewsAdapter.clear();
				travelNewsAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}
	}

	/**
	 * Loads the play_activity grid with "10" as the first argument and mRefresh3 for paging. This
	 * is the grid loaded when the activity opens.
	 */
	class GetPlayActivityListTask extends BaseGridAsyncTask<DetailInfo> {

		public GetPlayActivityListTask(Context context,
				PullToRefreshGridView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Reads mRefresh3 at the time the background work runs, not when the task is created.
			return ZHApplication.getInstance().getApi()
					.getXLYInfo("10", mRefresh3.getAvgpage() + "", mRefresh3.page + "");
		}

		@Override
		protected void onAfterRefresh(List<DetailInfo> v) {
			// Same replace-or-clear rule, applied to playListAdapter, before handing the result to
			// the base class.
			if (null != v && v.size() > 0) {
				playListAdapter.clear();
				playListAdapter.addAll(v);
				playListAdapter.notifyDataSetChanged();
			} else {
				playListAdapter.clear();
				playListAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(v);
		}
	}
}
