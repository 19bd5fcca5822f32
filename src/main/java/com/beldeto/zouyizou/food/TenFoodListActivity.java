/*
 * Shows a pull-to-refresh list of food entries fetched from the app API. The first load in
 * initData and each header pull call refreshData, and a footer pull calls getMore. Both set the
 * refresh flag on the shared RefreshInfo and then run a new getFoodListTask, which fills the list
 * adapter. The title's right button opens the search screen.
 */
package com.beldeto.zouyizou.food;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.beldeto.zouyizou.adapter.FoodListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.FoodInfo;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class TenFoodListActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener {

	private PullToRefreshListView foodList;
	private FoodListAdapter foodListAdapter;
	private TopTitleLayout titleLayout;
	private LayoutInflater layoutInflater;
	/**
	 * One RefreshInfo instance is passed to every getFoodListTask. Its refresh flag, set just
	 * before each execute, is true for a header pull or the first load and false for a footer
	 * pull.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private ZHApplication lapp = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {

		setContentView(R.layout.ten_food_list_layout);

	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		foodList = (PullToRefreshListView) findViewById(R.id.ticketList);
		foodListAdapter = new FoodListAdapter(this);
		foodList.setAdapter(foodListAdapter);

		titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		titleLayout.setTitle("金陵十大美食");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(
				R.drawable.details_top_share);

		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}

		});

		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the search screen with type "2".
				Intent intent = new Intent(TenFoodListActivity.this,
						SearchActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);

			}
		});

		foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

			}
		});

		// 下拉刷新监听器。
		foodList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}

		});

	}

	/**
	 * 刷新数据。
	 */
	private void refreshData() {
		mRefresh.refresh = true;// 下拉刷新 为true
		// Every refresh builds a new task around the same list view, RefreshInfo and adapter.
		new getFoodListTask(this, foodList, mRefresh, foodListAdapter)
				.execute();
	}

	/**
	 * 获取更多数据。
	 */
	private void getMore() {
		mRefresh.refresh = false;
		new getFoodListTask(this, foodList, mRefresh, foodListAdapter)
				.execute();
	}

	class getFoodListTask extends BaseListAsyncTask<FoodInfo> {

		public getFoodListTask(Context context,
				PullToRefreshListView pullToRefreshListView,
				RefreshInfo listRefresh, BaseListAdapter listAdapter) {
			super(context, pullToRefreshListView, listRefresh, listAdapter);
		}

		@Override
		public List<FoodInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Requests with the fixed argument "10000" whether refresh is true or false, so a
			// footer pull sends the same request as a refresh.
			return lapp.getApi().getFoodInfo("10000");
		}

		@Override
		protected void onAfterRefresh(List<FoodInfo> datas) {
			// A refresh replaces all rows with the result. A null or empty result clears the list
			// rather than keeping the old rows.
			if (datas != null && datas.size() > 0) {
				foodListAdapter.clear();
				foodListAdapter.addAll(datas);
				foodListAdapter.notifyDataSetChanged();
			} else {
				foodListAdapter.clear();
				foodListAdapter.notifyDataSetChanged();
			}
			// After the adapter is updated, the base task's own refresh handling runs.
			super.onAfterRefresh(datas);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {

		// The first load goes through the same path as a pull-down refresh.
		refreshData();
	}

}
