/*
 * Shows the guide spots of one scenic spot in a paged pull-to-refresh list and downloads their
 * audio, either for one tapped row or for every row loaded so far. The extras are read in
 * preparedCreate, initView builds the loader and click handlers, and initData asks for the first
 * page, so initData relies on the loader initView creates. GetSoundTask finds a sound address per
 * guide spot in the background, then starts one download per address on completion and broadcasts
 * the change. Each row's "已下载" state is recomputed from the file system every time it is drawn,
 * and onResume forces that redraw.
 */
package com.beldeto.zouyizou.downloadmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.download.Downloadhelper;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.Guide;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载: the guide spots of the spot in the "shopId" extra ("fromWay" as the guide list's), whose
 * audio (the sound of each guide spot's detail) is saved under getSoundFile for offline use. A row
 * downloads its spot, the bottom button all listed spots; then the guide screens are told to redraw
 * their rows (INTENT_SHOW_ACPLAY with type "Down").
 */
public class DownloadManagerActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	private PullToRefreshListView listView;
	private DownloadAdapter adapter;
	private PagedListLoader<Guide> pages;
	private String shopId, fromWay;

	/** Where the audio of a guide spot is kept. */
	public static String getSoundFile(String guideShopId) {
		// The downloader's target and the adapter's existence check both use this path, so they
		// always agree on the file; for example, shopId "12" gives the SD path plus
		// "/sound/12.mp3". A null id yields "null.mp3" by string concatenation.
		return AppConfig.getAppSDPath() + "/sound/" + guideShopId + ".mp3";
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_download_manager);
		// Missing extras leave these null, and they are passed unchanged to getGuideListViewSpot
		// on every page load.
		shopId = getIntent().getStringExtra("shopId");
		fromWay = getIntent().getStringExtra("fromWay");
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.download_title);
		titleLayout.setTitle("离线下载");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		listView = (PullToRefreshListView) findViewById(R.id.download_list);
		adapter = new DownloadAdapter(this);
		// Unlike the other list calls, getGuideListViewSpot takes page before size, so the
		// RefreshInfo values are passed here in that order.
		pages = new PagedListLoader<Guide>(this, listView, adapter) {
			@Override
			protected List<Guide> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				return ((HttpApi) mApplication.getApi()).getGuideListViewSpot(shopId, info.page, info.getAvgpage(),
						fromWay);
			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row is wrapped in a one-element list so the same task serves both the
				// single download and the all download.
				List<Guide> one = new ArrayList<Guide>();
				one.add(adapter.getItem(position));
				new GetSoundTask(DownloadManagerActivity.this, one).execute();
			}
		});
		findViewById(R.id.download_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no rows loaded there is nothing to send, so a toast replaces the task.
				if (adapter.getCount() == 0) {
					ActivityUtil.showToastView(DownloadManagerActivity.this, "暂无可下载的语音");
					return;
				}
				// Copying the adapter's list gives the task a fixed snapshot, so a refresh or a
				// new page arriving while it runs does not change the loop or the index pairing of
				// guides and addresses.
				new GetSoundTask(DownloadManagerActivity.this, new ArrayList<Guide>(adapter.getList())).execute();
			}
		});
	}

	@Override
	protected void initData() {
		pages.load(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A download may finish while this screen is paused; redrawing re-runs the file check so
		// finished rows show "已下载".
		adapter.notifyDataSetChanged();
	}

	/** Looks up the sound of each guide spot, then downloads those that have one. */
	class GetSoundTask extends CommonAsyncTask<List<String>> {
		/**
		 * The task's result list is index-aligned with this list, and onAfterDoInBackgroup pairs
		 * them by position.
		 */
		private List<Guide> guides;

		public GetSoundTask(Context context, List<Guide> guides) {
			super(context, R.string.loading);
			this.guides = guides;
		}

		@Override
		public List<String> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Exactly one entry, possibly null, is added per guide, which keeps urls.get(i)
			// matched to guides.get(i).
			List<String> urls = new ArrayList<String>();
			for (Guide guide : guides) {
				// A guide spot's row carries its own sound; the detail is asked only without one.
				if (!StringUtil.isEmpty(guide.getSoundUrl())) {
					urls.add(guide.getSoundUrl());
					continue;
				}
				// This is one network call per guide spot without its own address; a refused call
				// makes object() return null, so a null entry is stored and that spot is skipped
				// later.
				DetailInfo detail = ((HttpApi) mApplication.getApi()).QueryTicketsInfoTask(guide.getShopId());
				urls.add(detail == null ? null : detail.getSoundUrl());
			}
			return urls;
		}

		@Override
		public void onAfterDoInBackgroup(List<String> urls) {
			int started = 0;
			// For example, guides [A with an address, B without one whose detail has none] give
			// urls [addressA, null]. Only A is downloaded, started is 1, and the broadcast is
			// sent.
			for (int i = 0; i < guides.size(); i++) {
				if (!StringUtil.isEmpty(urls.get(i))) {
					// Each address gets its own Downloadhelper, with the spot's name in the notice
					// text and the same target path the adapter checks.
					new Downloadhelper(context, false).downLoadFile("正在下载" + guides.get(i).getName(), urls.get(i),
							getSoundFile(guides.get(i).getShopId()));
					started++;
				}
			}
			// When no spot had an address, the broadcast is not sent, so the guide screens keep
			// their rows as they are.
			if (started == 0) {
				ActivityUtil.showToastView(context, "暂无可下载的语音");
				return;
			}
			Intent intent = new Intent(ActionCode.INTENT_SHOW_ACPLAY);
			// Setting the package limits the broadcast to receivers inside this app.
			intent.setPackage(getPackageName());
			intent.putExtra("type", "Down");
			sendBroadcast(intent);
		}
	}

	/** A guide spot row: picture, name and whether its audio is on the phone. */
	static class DownloadAdapter extends BaseCacheListAdapter<Guide> {

		public DownloadAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_guide_spot, null);
			}
			Guide guide = getItem(position);
			setImageRoundLoader(context, R.drawable.default_small, 0,
					(ImageView) convertView.findViewById(R.id.guide_spot_img), guide.getImg());
			((TextView) convertView.findViewById(R.id.guide_spot_name)).setText(guide.getName());
			TextView state = (TextView) convertView.findViewById(R.id.guide_spot_state);
			state.setVisibility(View.VISIBLE);
			// The label is based only on whether the file exists at getSoundFile's path, so it
			// changes without any stored flag.
			state.setText(new File(getSoundFile(guide.getShopId())).exists() ? "已下载" : "下载");
			return convertView;
		}
	}
}
