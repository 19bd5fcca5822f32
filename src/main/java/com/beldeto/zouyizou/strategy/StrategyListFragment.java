package com.beldeto.zouyizou.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseFragment;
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
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * @描述：a strategy tab of ZmyStrategyActivity: the strategies of getCategoryId(), ten a page; a row
 * opens StrategyDetailsActivity.
 */
public abstract class StrategyListFragment extends BaseFragment {

    PullToRefreshListView mRefreshListView;
    StrategySpecileListAdapter mListAdapter;
    RefreshInfo mRefreshInfo = new RefreshInfo();

    /** The strategy category of the tab. */
    protected abstract String getCategoryId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setRootView(inflater, R.layout.travel_record_fragment);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.travel_record_listview);
        mListAdapter = new StrategySpecileListAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
    }

    @Override
    protected void initData() {
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                load(true);
            }

            @Override
            public void onFooterRefresh() {
                load(false);
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StrategyListInfo info = mListAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), StrategyDetailsActivity.class);
                intent.putExtra("activityId", info.getActivityId());
                intent.putExtra("title", info.getActivityName());
                intent.putExtra("dec", info.getActivityDesc());
                intent.putExtra("from", info.getActivitySource());
                startActivity(intent);
            }
        });
        load(true);
    }

    void load(boolean refresh) {
        mRefreshInfo.refresh = refresh;
        new GetStrategyListTask(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
    }

    class GetStrategyListTask extends BaseListAsyncTask<StrategyListInfo> {

        public GetStrategyListTask(Context context, PullToRefreshListView refreshListView, RefreshInfo info,
                BaseListAdapter<StrategyListInfo> adapter) {
            super(context, refreshListView, info, adapter);
        }

        @Override
        public List<StrategyListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) ZHApplication.getInstance().getApi()).getStrategyActivity(mRefreshInfo.page,
                    mRefreshInfo.getAvgpage(), getCategoryId());
        }

        @Override
        protected void onAfterRefresh(List<StrategyListInfo> result) {
            if (mRefreshInfo.refresh) {
                mListAdapter.clear();
            }
            if (result != null) {
                mListAdapter.addAll(result);
            }
            mListAdapter.notifyDataSetChanged();
            super.onAfterRefresh(result);
        }
    }
}
