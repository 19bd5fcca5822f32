/*
 * Lists the culture and history articles in a paged pull-to-refresh list and opens an article from
 * a row. initView builds the title, list and adapter. initData creates the loader, wires the row
 * click and loads the first page, so it relies on the fields initView sets. Rows show only picture
 * and title, since the list call returns articles without their content.
 */
package com.beldeto.zouyizou.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.SightsCultureDetailInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 历史典故: the culture and history articles, ten a page; a row opens
 * LSSightsCultureDetailActivity with "cultureId" and "cultureTitle".
 */
public class SightsCultureListActivity extends BaseCommonActivityWithFragment {

	TopTitleLayout mTopTitle;
	PullToRefreshListView mListView;
	CultureAdapter mAdapter;
	PagedListLoader<SightsCultureDetailInfo> mPages;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sights_culture_list);
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.sights_culture_list_toptitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle("历史典故");
		mListView = (PullToRefreshListView) findViewById(R.id.sights_culture_list_listview);
		mAdapter = new CultureAdapter(this);
	}

	@Override
	protected void initData() {
		// The loader fills mAdapter page by page; the click handler reads rows from that same
		// adapter by position.
		mPages = new PagedListLoader<SightsCultureDetailInfo>(this, mListView, mAdapter) {
			@Override
			protected List<SightsCultureDetailInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				// getSightCultureList takes size before page, so the RefreshInfo values are passed
				// in that order.
				return ZHApplication.getInstance().getApi().getSightCultureList(info.getAvgpage(), info.page);
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id and title travel as extras, so the detail screen fetches the content
				// itself while already knowing the title.
				SightsCultureDetailInfo culture = mAdapter.getItem(position);
				Intent intent = new Intent(SightsCultureListActivity.this, LSSightsCultureDetailActivity.class);
				intent.putExtra("cultureId", culture.getCultureId());
				intent.putExtra("cultureTitle", culture.getTitle());
				startActivity(intent);
			}
		});
		mPages.load(true);
	}

	/** A row: the article's picture and title. */
	static class CultureAdapter extends BaseCacheListAdapter<SightsCultureDetailInfo> {

		public CultureAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Same row layout as the video list; inflating against the parent without
				// attaching keeps its layout params, and recycled rows are only refilled.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_title, parent, false);
			}
			SightsCultureDetailInfo culture = getItem(position);
			// The default_big drawable is shown until the article's img1 picture is loaded from
			// cache or network.
			CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0,
					(ImageView) convertView.findViewById(R.id.item_picture_title_img), culture.getImg1());
			((TextView) convertView.findViewById(R.id.item_picture_title_title)).setText(culture.getTitle());
			return convertView;
		}
	}
}
