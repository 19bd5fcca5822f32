/*
 * Lists specialty shops page by page. PagedListLoader drives the pull-to-refresh list and calls
 * loadPage for each page, and the anonymous subclass sends the current position with every
 * request. initView builds the loader and the row click handler, and initData then asks for the
 * first load.
 */
package com.beldeto.zouyizou.specialtyGift;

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
import com.beldeto.zouyizou.adapter.TicketListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 特产礼品列表: the specialties of the whole district (search type "9"), nearest first when the
 * position is known. A row opens SpecialtyGiftDetailActivity with its shopId.
 */
public class SpecialtyGiftListActivity extends BaseCommonActivityWithFragment {
	private TopTitleLayout titleLayout;
	private PullToRefreshListView giftList;
	private TicketListAdapter giftListAdapter;
	/**
	 * Handles paging for giftList and giftListAdapter. It is created in initView, so initData must
	 * run after it.
	 */
	private PagedListLoader<ListInfo> pages;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_specialty_gift_list);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.gift_list_title);
		titleLayout.setTitle("特产礼品");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		giftList = (PullToRefreshListView) findViewById(R.id.gift_list);
		giftListAdapter = new TicketListAdapter(this);
		pages = new PagedListLoader<ListInfo>(this, giftList, giftListAdapter) {
			@Override
			protected List<ListInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				ZHApplication app = ZHApplication.getInstance();
				// A missing position is sent as 0, 0 rather than stopping the request.
				double lng = app.getLng() == null ? 0 : app.getLng();
				double lat = app.getLat() == null ? 0 : app.getLat();
				// info.page and info.getAvgpage() pass the page number and page size that the
				// loader tracks. The district comes from ZHConstant.QUAN_SHI_DISTRIC.
				return ((HttpApi) mApplication.getApi()).getSearchResultList("9", "", lng, lat, info.page,
						info.getAvgpage(), 0, "", ZHConstant.QUAN_SHI_DISTRIC, "", "");
			}
		};
		giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SpecialtyGiftListActivity.this, SpecialtyGiftDetailActivity.class);
				// The extra key must match the "shopId" that
				// SpecialtyGiftDetailActivity.readShopId reads.
				intent.putExtra("shopId", giftListAdapter.getItem(position).getShopId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		pages.load(true);
	}
}
