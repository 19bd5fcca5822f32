/*
 * Lists the festival events in a paged pull-to-refresh list and opens the event detail from a row.
 * initView builds the title, list and adapter; initData creates the loader, wires the row click
 * and asks for the first page, so initView must run first.
 */
package com.beldeto.zouyizou.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.YanchuListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.EventInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 节庆活动: the events of category 1602, ten a page; a row opens EventDetailActivity.
 */
public class EventListActivity extends BaseCommonActivityWithFragment {

	/** The category of the festivals and shows in getzixunList. */
	static final String EVENT_CATEGORY = "1602";

	TopTitleLayout mTopTitle;
	PullToRefreshListView mListView;
	YanchuListAdapter mAdapter;
	PagedListLoader<EventInfo> mPages;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_list);
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.title_list_toptitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle("节庆活动");
		mListView = (PullToRefreshListView) findViewById(R.id.title_list_listview);
		mAdapter = new YanchuListAdapter(this);
	}

	@Override
	protected void initData() {
		// The loader is created here rather than in initView, so the click listener and the first
		// load both follow its creation.
		mPages = new PagedListLoader<EventInfo>(this, mListView, mAdapter) {
			@Override
			protected List<EventInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				// getzixunList takes size before page, so the RefreshInfo values are passed in
				// that order along with the category.
				return ZHApplication.getInstance().getApi().getzixunList(info.getAvgpage(), info.page, EVENT_CATEGORY);
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EventListActivity.this, EventDetailActivity.class);
				// EventDetailActivity reads "activityId" and sends it to getEventDetail, which
				// takes the list row's articleId as the event's id.
				intent.putExtra("activityId", mAdapter.getItem(position).getArticleId());
				startActivity(intent);
			}
		});
		mPages.load(true);
	}
}
