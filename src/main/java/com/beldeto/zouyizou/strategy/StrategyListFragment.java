/*
 * Base class for the strategy tabs; each subclass supplies only getCategoryId, and this class
 * builds the paged list around it. initView finds the pull-to-refresh list and creates the
 * adapter. initData then wraps both in a PagedListLoader whose loadPage fetches a page of that
 * category, attaches the row click handler and starts the first load. A click copies the row's id,
 * name, description and source into the extras StrategyDetailsActivity reads.
 */
package com.beldeto.zouyizou.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.StrategySpecileListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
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
    /**
     * Created in initData, after initView has set mRefreshListView and mListAdapter, which the
     * loader needs.
     */
    PagedListLoader<StrategyListInfo> mPages;

    /** The strategy category of the tab. */
    protected abstract String getCategoryId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the travel-record layout, so the list is found under travel_record_listview.
        return setRootView(inflater, R.layout.travel_record_fragment);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.travel_record_listview);
        mListAdapter = new StrategySpecileListAdapter(getActivity());
    }

    @Override
    protected void initData() {
        mPages = new PagedListLoader<StrategyListInfo>(getActivity(), mRefreshListView, mListAdapter) {
            @Override
            protected List<StrategyListInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException,
                    HttpApiException, HttpParseException {
                // getCategoryId is called for every page, so each tab requests only its own
                // category.
                return ZHApplication.getInstance().getApi().getStrategyActivity(info.page,
                        info.getAvgpage(), getCategoryId());
            }
        };
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as the adapter index.
                StrategyListInfo info = mListAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), StrategyDetailsActivity.class);
                // These keys must match the ones StrategyDetailsActivity reads in preparedCreate.
                // The description travels as "dec" and becomes the detail's body text.
                intent.putExtra("activityId", info.getActivityId());
                intent.putExtra("title", info.getActivityName());
                intent.putExtra("dec", info.getActivityDesc());
                intent.putExtra("from", info.getActivitySource());
                startActivity(intent);
            }
        });
        mPages.load(true);
    }
}
