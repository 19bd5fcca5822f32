/*
 * Lists the videos in a paged pull-to-refresh list, one row per video with its picture and title.
 * initView builds the title, list and adapter. initData creates the loader, wires the row click
 * and loads the first page, so it depends on the fields initView sets. A tapped row hands the
 * video's page address and title to WebViewActivity.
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
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 视频赏析: the videos, ten a page; a row opens the video's page in WebViewActivity, which plays
 * the page's videos once it has loaded.
 */
public class HomeVideoTasteActivity extends BaseCommonActivityWithFragment {

	TopTitleLayout mTopTitle;
	PullToRefreshListView mListView;
	VideoAdapter mAdapter;
	PagedListLoader<Ad> mPages;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_title_list);
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.title_list_toptitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle("视频赏析");
		mListView = (PullToRefreshListView) findViewById(R.id.title_list_listview);
		mAdapter = new VideoAdapter(this);
	}

	@Override
	protected void initData() {
		// The loader pulls each page through getVideoList and fills mAdapter, the same adapter the
		// click handler reads rows from.
		mPages = new PagedListLoader<Ad>(this, mListView, mAdapter) {
			@Override
			protected List<Ad> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				// getVideoList takes size before page, so the RefreshInfo values are passed in
				// that order.
				return ZHApplication.getInstance().getApi().getVideoList(info.getAvgpage(), info.page);
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row comes from the adapter by position; its url and title become the "url"
				// and "title" extras.
				Ad video = mAdapter.getItem(position);
				Intent intent = new Intent(HomeVideoTasteActivity.this, WebViewActivity.class);
				intent.putExtra("url", video.getUrl());
				intent.putExtra("title", video.getTitle());
				startActivity(intent);
			}
		});
		mPages.load(true);
	}

	/** A row: the video's picture and title. */
	static class VideoAdapter extends BaseCacheListAdapter<Ad> {

		public VideoAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating against the parent without attaching gives the row the list's layout
				// params; a recycled convertView skips this and only has its contents replaced.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_title, parent, false);
			}
			Ad video = getItem(position);
			// The default_big drawable stands in until the cached or downloaded img1 picture is
			// available.
			CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0,
					(ImageView) convertView.findViewById(R.id.item_picture_title_img), video.getImg1());
			((TextView) convertView.findViewById(R.id.item_picture_title_title)).setText(video.getTitle());
			return convertView;
		}
	}
}
