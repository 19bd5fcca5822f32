/*
 * Shows a pull-to-refresh list of strategy activities for the category and title passed in the
 * intent. The adapter is attached in initView. initData wires header and footer refresh to
 * getStrategyInfo tasks, which share the info paging object and this adapter. A broadcast with
 * action ActionCode.INTENT_REFRESH_SP triggers the same header reload while the activity lives.
 * Tapping a row opens StrategyDetailsActivity with that row's id, name, description and source.
 */
package com.beldeto.zouyizou.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.StrategySpecileListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class StrategySpecialClassify extends BaseCommonActivityWithFragment {
    TopTitleLayout titleLayout;
    String title,categoryId;

    PullToRefreshListView listView;
    StrategySpecileListAdapter adapter;
    /**
     * Paging state shared with each task; refresh picks reload or next page, and initData sets the
     * page size to 5.
     */
    RefreshInfo info = new RefreshInfo();
    View headview;


    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special_strategy);
    }

    @Override
    protected void initView() {
        titleLayout = (TopTitleLayout) findViewById(R.id.head);
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        listView=(PullToRefreshListView) findViewById(R.id.list);
        // Created once here, so reloads and further pages all fill this same adapter, including
        // the first refresh from initData.
        adapter=new StrategySpecileListAdapter(this);
        listView.setAdapter(adapter);
        // Stays paired with the unregisterReceiver in onDestroy; each registration has to be
        // undone exactly once.
        registerReceiver(refreshRecive,new IntentFilter(ActionCode.INTENT_REFRESH_SP));
    }

    @Override
    protected void initData() {
        categoryId=getIntent().getStringExtra("categoryId");
        title=getIntent().getStringExtra("title");
        titleLayout.setTitle(title);
        info.setAvgpage(5);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refresh();
            }

            @Override
            public void onFooterRefresh() {
                getmore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent=new Intent();
                // The tapped position is used directly as the adapter index for all four extras.
                intent.putExtra("activityId", adapter.getItem(position).getActivityId());
                intent.putExtra("title", adapter.getItem(position).getActivityName());
                intent.putExtra("dec", adapter.getItem(position).getActivityDesc());
                intent.putExtra("from", adapter.getItem(position).getActivitySource());
                intent.setClass(StrategySpecialClassify.this, StrategyDetailsActivity.class);
                startActivity(intent);
            }
        });
        refresh();
    }


    /**
     * Unlike the location-based scene list, a header reload here fetches straight away.
     */
    void refresh(){
        info.refresh=true;
        new getStrategyInfo(this,listView,info,adapter).execute();
    }

    void getmore(){
        info.refresh=false;
        new getStrategyInfo(this,listView,info,adapter).execute();
    }

    class getStrategyInfo extends BaseListAsyncTask<StrategyListInfo>{

        public getStrategyInfo(Context context, PullToRefreshListView listView,
                               RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<StrategyListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ZHApplication.getInstance().getApi().getStrategyActivity(info.getPage(), info.getAvgpage(), categoryId);
        }
        @Override
        protected void onAfterRefresh(
                List<StrategyListInfo> newInfo) {
            super.onAfterRefresh(newInfo);
            // Rows are replaced only for a non-empty result; a null or empty reply keeps what is
            // already shown.
            if (newInfo!=null&&newInfo.size()>0) {
                adapter.clear();
                adapter.addAll(newInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any broadcast that matches the filter runs a header reload; the intent's contents are
     * ignored.
     */
    private BroadcastReceiver refreshRecive=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onDestroy() {
        // Removed before the base teardown, matching the registration made in initView.
        unregisterReceiver(refreshRecive);
        super.onDestroy();
    }
}
