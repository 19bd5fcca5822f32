/*
 * Shows the common questions for the shop id passed in INTENT_SHOP_ID as a paged pull-to-refresh
 * list. The loader is built in initView but started only in initData, after shopId has been read,
 * because loadPage reads that field each time it runs. Its show override sets an empty-state text
 * from the adapter's row count after every page.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.AskInfoAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.AskInfoItem;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * @description: 常见问答: INTENT_SHOP_ID 为景点/美食/酒店/讲解服务的 id
 */
public class CommonAskActivity extends BaseCommonActivityWithFragment {
    public static String INTENT_SHOP_ID = "shopId";
    private String shopId;
    private PullToRefreshListView askList;
    private AskInfoAdapter adapter;
    private PagedListLoader<AskInfoItem> pages;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_ask);
    }

    @Override
    protected void initView() {
        TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("常见问答");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        askList = (PullToRefreshListView) findViewById(R.id.ask_list);
        adapter = new AskInfoAdapter(this);
        pages = new PagedListLoader<AskInfoItem>(this, askList, adapter) {
            @Override
            protected List<AskInfoItem> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
                    HttpParseException {
                // Reads shopId at call time, and a null id is passed on as it is.
                return ((HttpApi) mApplication.getApi()).getCommonAskList(shopId, info.page, info.getAvgpage());
            }

            @Override
            protected void show(List<AskInfoItem> rows) {
                super.show(rows);
                // Checked after super.show so the count includes the rows just added.
                findViewById(R.id.txt_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    protected void initData() {
        // Must be set before pages.load, which leads to loadPage.
        shopId = getIntent().getStringExtra(INTENT_SHOP_ID);
        pages.load(true);
    }
}
