/*
 * Shows a paged list of search results for one shop type and an optional keyword, both read from
 * the launching intent in preparedCreate. initData builds a PagedListLoader whose loadPage calls
 * getSearchResultList with the page and page size from RefreshInfo, then starts the first load.
 * Tapping a row asks the static detailIntent for the detail screen of that type, and the title
 * comes from the keyword or the static typeName.
 */
package com.beldeto.zouyizou.ui.search;

import android.content.Context;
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
import com.beldeto.zouyizou.Entertainment.EntertainMentDetailActivity;
import com.beldeto.zouyizou.adapter.EnListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.hotel.HotelDetailActivity;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.zouyizou.ui.tickets.NewTicketsDetailActivity;
import com.beldeto.zouyizou.ui.tickets.XCTicketsDetailActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 搜索结果: the shops of the extra "type" ("1" 景点, "2" 美食, "3" 酒店, "4" 娱乐, "5" 特产,
 * "9" 乡村) that match the extra "keyword" (none: all), ten a page; a row opens the detail screen
 * of its type.
 */
public class SearchResultActivity extends BaseCommonActivityWithFragment {

    TopTitleLayout mTopTitle;
    PullToRefreshListView mListView;
    EnListAdapter mAdapter;
    PagedListLoader<ListInfo> mPages;
    /**
     * Either may be null when its extra is absent, and keyword is passed to the server as it is.
     */
    String keyword, type;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_list);
        keyword = getIntent().getStringExtra("keyword");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void initView() {
        mTopTitle = (TopTitleLayout) findViewById(R.id.title_list_toptitle);
        mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
        // With no keyword the title falls back to the type's name, e.g. type "3" with no keyword
        // shows 酒店.
        mTopTitle.setTitle(StringUtil.isEmpty(keyword) ? typeName(type) : keyword);
        mListView = (PullToRefreshListView) findViewById(R.id.title_list_listview);
        mAdapter = new EnListAdapter(this);
    }

    static String typeName(String type) {
        if ("1".equals(type)) {
            return "景点";
        } else if ("2".equals(type)) {
            return "美食";
        } else if ("3".equals(type)) {
            return "酒店";
        } else if ("4".equals(type)) {
            return "娱乐";
        } else if ("5".equals(type)) {
            return "特产";
        } else if ("9".equals(type)) {
            return "乡村";
        }
        // Any other or missing type gives the generic title.
        return "搜索结果";
    }

    @Override
    protected void initData() {
        mPages = new PagedListLoader<ListInfo>(this, mListView, mAdapter) {
            @Override
            protected List<ListInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
                    HttpParseException {
                // Position and the other filters are zeroed or null here: longitude and latitude
                // 0, ordering 0, and no category, area, free flag or distance, matching the
                // argument order used by TicketListActivity.
                return ZHApplication.getInstance().getApi().getSearchResultList(type, keyword, 0, 0,
                        info.page, info.getAvgpage(), 0, null, null, null, null);
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A type without a detail screen gives null, and the tap does nothing.
                Intent intent = detailIntent(SearchResultActivity.this, type, mAdapter.getItem(position));
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        // The first load starts after the loader and the click listener are in place.
        mPages.load(true);
    }

    /** The detail screen of a result row of the type, or null for a type without one. */
    static Intent detailIntent(Context context, String type, ListInfo info) {
        // Each branch sets the target class. Every type except hotel falls through to share the
        // shopId extra added at the end.
        Intent intent = new Intent();
        if ("1".equals(type)) {
            intent.setClass(context, NewTicketsDetailActivity.class);
            // Sights also get the shop name, alongside the shopId added below.
            intent.putExtra("shopName", info.getShopName());
        } else if ("2".equals(type)) {
            intent.setClass(context, LSFoodDetailActivity.class);
        } else if ("3".equals(type)) {
            intent.setClass(context, HotelDetailActivity.class);
            // Hotels use the key hotelId and return early, so no shopId extra is added. For
            // example, a type "3" row with shop id 12 yields HotelDetailActivity with only hotelId
            // 12.
            intent.putExtra("hotelId", info.getShopId());
            return intent;
        } else if ("4".equals(type)) {
            intent.setClass(context, EntertainMentDetailActivity.class);
        } else if ("5".equals(type)) {
            intent.setClass(context, SpecialtyGiftDetailActivity.class);
        } else if ("9".equals(type)) {
            intent.setClass(context, XCTicketsDetailActivity.class);
        } else {
            // An unknown type returns null, which tells the caller to ignore the tap.
            return null;
        }
        intent.putExtra("shopId", info.getShopId());
        return intent;
    }
}
