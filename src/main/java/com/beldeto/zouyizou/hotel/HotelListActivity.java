/*
 * Lists the district's hotels in a paged pull-to-refresh list built in initView and first loaded
 * in initData. Each page is a search of shop type "3" around the last known position. A tapped row
 * opens either the hotel detail or, for rows with buyChannel "2", the booking address in
 * WebViewActivity.
 */
package com.beldeto.zouyizou.hotel;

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
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.adapter.HotelListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 酒店民宿列表: the hotels of the whole district (search type "3"), nearest first when the position
 * is known. A row opens the hotel, or its booking page when buyChannel is "2".
 */
public class HotelListActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	private PullToRefreshListView hotelList;
	private HotelListAdapter hotelListAdapter;
	private PagedListLoader<ListInfo> pages;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotel_list);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.hotel_list_title);
		titleLayout.setTitle("酒店民宿");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		hotelList = (PullToRefreshListView) findViewById(R.id.hotel_list);
		hotelListAdapter = new HotelListAdapter(this);
		// The loader is created in initView, so initData's load depends on initView having run
		// first.
		pages = new PagedListLoader<ListInfo>(this, hotelList, hotelListAdapter) {
			@Override
			protected List<ListInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				ZHApplication app = ZHApplication.getInstance();
				// An unknown position becomes 0 for both coordinates, which HttpApi sends as
				// "0.0".
				double lng = app.getLng() == null ? 0 : app.getLng();
				double lat = app.getLat() == null ? 0 : app.getLat();
				// The arguments are hotel type "3", no keyword, page then size, orderBy 0
				// (nearest), and no category; the area is the district constant, with no free-only
				// filter and no distance limit.
				return ((HttpApi) mApplication.getApi()).getSearchResultList("3", "", lng, lat, info.page,
						info.getAvgpage(), 0, "", ZHConstant.QUAN_SHI_DISTRIC, "", "");
			}
		};
		hotelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListInfo info = hotelListAdapter.getItem(position);
				Intent intent = new Intent();
				// A booking-channel row with an empty address does nothing when tapped, since
				// there is no page to open.
				if ("2".equals(info.getBuyChannel())) {
					if (StringUtil.isEmpty(info.getBuyChannelAddr())) {
						return;
					}
					intent.putExtra("url", info.getBuyChannelAddr());
					intent.setClass(HotelListActivity.this, WebViewActivity.class);
				} else {
					// Other rows pass their shopId as "hotelId" to the detail screen.
					intent.putExtra("hotelId", info.getShopId());
					intent.setClass(HotelListActivity.this, HotelDetailActivity.class);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		pages.load(true);
	}
}
