/*
 * Shows a pull-to-refresh list of TravelRecordInfo rows, loaded from one of two API calls chosen
 * by the fromType extra of the host activity's intent. onCreate reads the extras, initView binds
 * the list view and adapter, and initData wires header and footer pulls and row taps before
 * starting the first load. refresh and getMore only set the flag on the shared RefreshInfo and
 * start a task. Both tasks read the page size and page number from that same RefreshInfo and write
 * their results into the shared adapter. Tapping a row opens TravelRecordDetailActivity with that
 * row's strategy id.
 */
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
import com.beldeto.zouyizou.adapter.TravelRecordListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.TravelRecordInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * @描述：游记
 */
public class TravelRecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setRootView(inflater, R.layout.travel_record_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the host activity's intent, not from fragment arguments, so every
        // instance in one activity sees the same values; each is null when absent.
        this.fromType = getActivity().getIntent().getStringExtra(INTENT_FROMTYPE);
        this.shopId = getActivity().getIntent().getStringExtra("shopId");
    }

    /**
     * Holds the same string as ZmyStrategyActivity.INTENT_FROMTYPE, so one intent extra drives
     * both the activity and this fragment.
     */
    public static String INTENT_FROMTYPE = "INTENT_FROMTYPE";
    public static String INTENT_SHOPID = "INTENT_SHOPID";

    PullToRefreshListView mRefreshListView;
    TravelRecordListAdapter mListAdapter;
    /**
     * Shared paging state: refresh and getMore write its refresh flag, and both tasks read avgpage
     * and page from it when they build their request.
     */
    RefreshInfo mRefreshInfo = new RefreshInfo();
    private String fromType;
    private String shopId;

    @Override
    protected void initView(View rootView) {
        mRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.travel_record_listview);
        mListAdapter = new TravelRecordListAdapter(getActivity());
        mRefreshListView.setAdapter(mListAdapter);
    }

    @Override
    protected void initData() {
        // The page size is set before the refresh() call at the end of this method, so the very
        // first request already asks for 10 items.
        mRefreshInfo.setAvgpage(10);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                refresh();

            }

            @Override
            public void onFooterRefresh() {
                getMore();
            }
        });
        mRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),TravelRecordDetailActivity.class);
                intent.putExtra("strategyId",mListAdapter.getItem(position).getStrategyId());
                startActivity(intent);
            }
        });
        // Runs only after both listeners are attached, so a pull during the first load is already
        // handled.
        refresh();

    }

    /**
     * Sets the flag to true for a header pull; the request itself uses only the page size and page
     * number, so the flag is what tells the base task this is a fresh load.
     */
    void refresh() {
        mRefreshInfo.refresh = true;
        // The null check comes first because the extra is missing when the caller did not set it;
        // only the exact value "TD" selects the ticket query.
        if (fromType != null && fromType.equals("TD")) {
            new GetTicketListTask(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
        } else {
            new GetTravelRecordList(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
        }
    }

    /**
     * Picks the same task as refresh() but with the flag false, so the base task can tell a footer
     * pull from a header pull.
     */
    void getMore() {
        mRefreshInfo.refresh = false;
        if (fromType != null && fromType.equals("TD")) {
            new GetTicketListTask(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
        } else {
            new GetTravelRecordList(getActivity(), mRefreshListView, mRefreshInfo, mListAdapter).execute();
        }
    }

    /**
     * Used only in "TD" mode: the same list loading, but it also sends shopId.
     */
    class GetTicketListTask extends BaseListAsyncTask<TravelRecordInfo> {

        public GetTicketListTask(Context context, PullToRefreshListView refreshListView, RefreshInfo listRefreshInfo, BaseListAdapter<TravelRecordInfo> mListAdapter) {
            super(context, refreshListView, listRefreshInfo, mListAdapter);
        }


        @Override
        public List<TravelRecordInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // shopId is passed as read from the intent and may be null.
            return ZHApplication.getInstance().getApi().getTicketsStaList(mRefreshInfo.getAvgpage(), mRefreshInfo.page, shopId);
        }

        @Override
        protected void onAfterRefresh(List<TravelRecordInfo> result) {
            // Clearing first makes the adapter show only this result; a null or empty result
            // leaves the list empty. super runs last, after the adapter already holds the new
            // data.
            mListAdapter.clear();
            if(result!=null && result.size()>0) {
                mListAdapter.addAll(result);
            }
            mListAdapter.notifyDataSetChanged();
            super.onAfterRefresh(result);
        }
    }

    /**
     * Default task when fromType is not "TD"; the request takes only the page size and page
     * number.
     */
    class GetTravelRecordList extends BaseListAsyncTask<TravelRecordInfo> {


        public GetTravelRecordList(Context activity, PullToRefreshListView refreshListView, RefreshInfo listRefreshInfo, BaseListAdapter<TravelRecordInfo> mListAdapter) {
            super(activity, refreshListView, listRefreshInfo, mListAdapter);
        }

        @Override
        public List<TravelRecordInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ZHApplication.getInstance().getApi().getTravelRecordList(mRefreshInfo.getAvgpage(), mRefreshInfo.page);
        }

        @Override
        protected void onAfterRefresh(List<TravelRecordInfo> result) {
            // Same replace-then-notify order as GetTicketListTask.onAfterRefresh.
            mListAdapter.clear();
            if(result!=null && result.size()>0) {
                mListAdapter.addAll(result);
            }
            mListAdapter.notifyDataSetChanged();
            super.onAfterRefresh(result);
        }
    }


}
