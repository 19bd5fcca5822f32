/*
 * Shows a shop's booking notes as a list. initData reads shopId and type from the launching intent
 * and starts a background task that asks the app's API for a list of ListInfo items for them. When
 * the task finishes, the adapter is emptied, refilled with the result and told to redraw. initView
 * creates the adapter and binds it to the list, and sets the title bar's back button to close the
 * screen.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.adapter.TickeYudingListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class TicketYuDingDTActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout topTitleLayout;
	private NoScrollListView yudingList;
	/**
	 * Both come from intent extras in initData and go unchanged to getYudingList, so either is
	 * null when its extra is missing.
	 */
	private String shopId,type;
	private TickeYudingListAdapter tickeyudinglistadapter;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_yuding_layout);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("预订须知详情");
		tickeyudinglistadapter = new TickeYudingListAdapter(this);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		yudingList = (NoScrollListView) findViewById(R.id.yudingList);
		yudingList.setAdapter(tickeyudinglistadapter);
	}
	private void refreshData(){
		// Passes R.string.loading to CommonAsyncTask as the loading text id; the task reads shopId
		// and type, so it must start only after initData has set them.
		new getYudingListTask(this, R.string.loading).execute();
	}
	class getYudingListTask extends CommonAsyncTask<List<ListInfo>>{

		public getYudingListTask(Context mContext, int loadingtextId) {
			super(mContext, loadingtextId);
		}
		@Override
		public List<ListInfo> onDoInBackgroup() throws  NetworkUnavailableException, HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getYudingList(shopId,type);
		}

		@Override
		public void onAfterDoInBackgroup(List<ListInfo> result) {
			// Clearing first means a null or empty result leaves an empty list instead of stale
			// rows; for example, 3 old rows and an empty result give 0 rows.
			tickeyudinglistadapter.clear();
			if (result != null) {
				if(result.size()>0){
					tickeyudinglistadapter.addAll(result);
				}
			}
			// Called in every case, including a null result, so the list always redraws after a
			// load.
			tickeyudinglistadapter.notifyDataSetChanged();
		}	
	}
	@Override
	protected void initData() {
		shopId=getIntent().getStringExtra("shopId");
		type=getIntent().getStringExtra("type");
		// Runs after both extras are read, because the task's fetch uses those fields.
		refreshData();
	}

}
