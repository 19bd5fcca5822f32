package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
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
    private RefreshInfo mRefresh = new RefreshInfo();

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
        askList.setAdapter(adapter);
        askList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            public void onHeaderRefresh() {
                load(true);
            }

            public void onFooterRefresh() {
                load(false);
            }
        });
        mRefresh.setAvgpage(10);
    }

    @Override
    protected void initData() {
        shopId = getIntent().getStringExtra(INTENT_SHOP_ID);
        load(true);
    }

    private void load(boolean refresh) {
        mRefresh.refresh = refresh;
        new QueryAskTask(this).execute();
    }

    class QueryAskTask extends BaseListAsyncTask<AskInfoItem> {

        public QueryAskTask(Context context) {
            super(context, askList, mRefresh, adapter);
        }

        @Override
        public List<AskInfoItem> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) mApplication.getApi()).getCommonAskList(shopId, mRefresh.page, mRefresh.getAvgpage());
        }

        @Override
        protected void onAfterRefresh(List<AskInfoItem> list) {
            if (mRefresh.refresh) {
                adapter.clear();
            }
            if (list != null) {
                adapter.addAll(list);
            }
            adapter.notifyDataSetChanged();
            findViewById(R.id.txt_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            super.onAfterRefresh(list);
        }
    }
}
