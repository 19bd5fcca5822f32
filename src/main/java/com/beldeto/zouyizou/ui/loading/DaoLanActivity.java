/*
 * Shows the guide spots of one scenic spot in a pull-to-refresh list, paged by PagedListLoader,
 * whose loadPage asks HttpApi for one page using the spot ID read from the "shopId" extra. The
 * same ID goes to the guide map as "viewspotId", while a tapped row sends its own spot's ID on as
 * "landscapeId". The title's right button counts taps in the application object. Once that count
 * reaches 3 and the user is not logged in, the button shows a dialog instead of opening the map.
 */
package com.beldeto.zouyizou.ui.loading;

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
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.Guide;
import com.beldeto.zouyizou.ui.tickets.GuideDetail_IntroActivity;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 导览: the guide of the spot in the "shopId" extra. The title button opens its guide map (with the
 * same login gate as the other guide-map buttons); the rows are its guide spots, and a row opens
 * that spot's introduction.
 */
public class DaoLanActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	private PullToRefreshListView listView;
	private GuideSpotAdapter adapter;
	private PagedListLoader<Guide> pages;
	private String shopId;
	/**
	 * Taken once, when the activity is built; the guide-map tap count is kept in this application
	 * object, so the count outlives this screen.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dao_lan);
		// Read before any view is set up; if the extra is missing this is null and is passed on
		// unchanged to the list request and the map.
		shopId = getIntent().getStringExtra("shopId");
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.daolan_title);
		titleLayout.setTitle("导览");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count goes up before the check. From a stored 1 this tap makes it 2 and
				// opens the map. From 2 it becomes 3, and a logged-out user gets the dialog. A
				// logged-in user always gets the map.
				int num = zhAPP.getGuideMap();
				num++;
				zhAPP.setGuideMap(num);
				if (zhAPP.getGuideMap() >= 3 && !zhAPP.getIslogin()) {
					DialogUtil.showDialog(DaoLanActivity.this);
				} else {
					Intent intent = new Intent(DaoLanActivity.this, GuideMapActivity.class);
					intent.putExtra("viewspotId", shopId);
					startActivity(intent);
				}
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.daolan_list);
		adapter = new GuideSpotAdapter(this);
		// Each page request takes the page number and the page size from the RefreshInfo the
		// loader passes in; the last argument is always an empty string.
		pages = new PagedListLoader<Guide>(this, listView, adapter) {
			@Override
			protected List<Guide> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				return ((HttpApi) mApplication.getApi()).getGuideListViewSpot(shopId, info.page, info.getAvgpage(), "");
			}
		};
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's own shopId, not this screen's, names the introduction to open.
				Intent intent = new Intent(DaoLanActivity.this, GuideDetail_IntroActivity.class);
				intent.putExtra("landscapeId", adapter.getItem(position).getShopId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// pages is built in initView, so this first load needs initView to have run already.
		pages.load(true);
	}

	/** A guide spot row: picture and name. */
	static class GuideSpotAdapter extends BaseCacheListAdapter<Guide> {

		public GuideSpotAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when the list hands one back, so the picture and the name are set
			// again for every position.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_guide_spot, null);
			}
			Guide guide = getItem(position);
			setImageRoundLoader(context, R.drawable.default_small, 0,
					(ImageView) convertView.findViewById(R.id.guide_spot_img), guide.getImg());
			((TextView) convertView.findViewById(R.id.guide_spot_name)).setText(guide.getName());
			return convertView;
		}
	}
}
