/*
 * Shows three paged grids of items on one screen, with a radio group that switches which grid is
 * visible and reloads that grid from the start. Each grid has its own adapter, its own RefreshInfo
 * holding page size and page, and its own inner task class that calls getXLYInfo with a fixed code
 * and those paging values. A header pull starts a task with refresh set to true and a footer pull
 * starts one with refresh set to false. When a task finishes, its onAfterRefresh replaces the
 * adapter's contents with the returned list. Tapping any item opens WebViewActivity with that
 * item's url and record name.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.task.BaseGridAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.XlyListAdapter_xc;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * Views, adapters and RefreshInfo objects are kept as fields because the click listeners, refresh
 * listeners and inner task classes all read them after initView has returned.
 */
public class XlyListFragment extends BaseFragment {
    private RadioGroup travelGroup;
    private TopTitleLayout topTitleLayout;

    private PullToRefreshGridView newslistView;
    private PullToRefreshGridView local_acitiviy;
    private PullToRefreshGridView play_activity;
    private XlyListAdapter_xc travelNewsAdapter;
    private XlyListAdapter_xc localActivityAdapter;
    private XlyListAdapter_xc playListAdapter;

    /**
     * Underline views for the three radio tabs; each case in onCheckedChanged makes exactly one of
     * them visible, matching the selected tab.
     */
    private TextView pic_line_one;
    private TextView pic_line_two;
    private TextView pic_line_three;

    /**
     * Paging state per grid: mRefresh1 drives local_acitiviy, mRefresh2 drives newslistView and
     * mRefresh3 drives play_activity. Each is passed into its task and also read directly by that
     * task's onDoInBackgroup, so both refer to the same object.
     */
    private RefreshInfo mRefresh1 = new RefreshInfo();
    private RefreshInfo mRefresh2 = new RefreshInfo();
    private RefreshInfo mRefresh3 = new RefreshInfo();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return setRootView(inflater, R.layout.activity_xly_list);
    }


    @Override
    protected void initView(View rootView) {
        ZHApplication.getInstance().setCurrentActivity(getActivity());
        topTitleLayout = (TopTitleLayout)rootView.findViewById(R.id.title_travel_info);
        topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
        // The back button is given an icon but then hidden, so the title bar shows only the text
        // title.
        topTitleLayout.getLeftButton().setVisibility(View.GONE);
        topTitleLayout.getTitleView().setText("虚拟游");
        travelGroup = (RadioGroup) rootView.findViewById(R.id.travel_info_group);
        pic_line_one = (TextView) rootView.findViewById(R.id.pic_line_one);
        pic_line_two = (TextView) rootView.findViewById(R.id.pic_line_two);
        // Only the first underline keeps the visibility the layout gives it; the other two start
        // hidden to match the grid shown at the end of this method.
        pic_line_two.setVisibility(View.INVISIBLE);
        pic_line_three = (TextView) rootView.findViewById(R.id.pic_line_three);
        pic_line_three.setVisibility(View.INVISIBLE);

        newslistView = (PullToRefreshGridView) rootView.findViewById(R.id.travelInfoList);
        travelNewsAdapter = new XlyListAdapter_xc(getActivity());
        newslistView.setAdapter(travelNewsAdapter);
        // The clicked position is used directly as the adapter index, and that item's url and
        // record name go out as the "url" and "title" extras.
        newslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentXF = new Intent();
                intentXF.putExtra("url",travelNewsAdapter.getItem(position).getUrl());
                intentXF.putExtra("title",travelNewsAdapter.getItem(position).getRecordName());
                intentXF.setClass(getActivity(),WebViewActivity.class);
                startActivity(intentXF);
            }
        });
        // A header pull reloads from the start and a footer pull loads more. Both use the same
        // task class and differ only in the value of mRefresh2.refresh.
        newslistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refreshNewsData();
            }

            @Override
            public void onFooterRefresh() {
                getNewsMore();
            }
        });
        local_acitiviy = (PullToRefreshGridView) rootView.findViewById(R.id.local_acitiviy);
        localActivityAdapter = new XlyListAdapter_xc(getActivity());
        local_acitiviy.setAdapter(localActivityAdapter);
        // Same handling as the first grid, but items are taken from localActivityAdapter, so a tap
        // opens the record shown in this grid.
        local_acitiviy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intentXF = new Intent();
                intentXF.putExtra("url",localActivityAdapter.getItem(position).getUrl());
                intentXF.putExtra("title",localActivityAdapter.getItem(position).getRecordName());
                intentXF.setClass(getActivity(),WebViewActivity.class);
                startActivity(intentXF);
            }
        });
        local_acitiviy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refreshActivityData();
            }

            @Override
            public void onFooterRefresh() {
                getActivityMore();
            }
        });

        play_activity = (PullToRefreshGridView) rootView.findViewById(R.id.play_activity);
        playListAdapter = new XlyListAdapter_xc(getActivity());
        play_activity.setAdapter(playListAdapter);
        play_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                Intent intentXF = new Intent();
                intentXF.putExtra("url",playListAdapter.getItem(position).getUrl());
                intentXF.putExtra("title",playListAdapter.getItem(position).getRecordName());
                intentXF.setClass(getActivity(),WebViewActivity.class);
                startActivity(intentXF);
            }
        });
        play_activity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                refreshPlayActivityData();
            }

            @Override
            public void onFooterRefresh() {
                getPlayActivityMore();
            }
        });
        // This starting state matches the first radio case. play_activity is the only visible grid
        // and is loaded at once, so the screen is not empty before a tab is picked.
        local_acitiviy.setVisibility(View.GONE);
        newslistView.setVisibility(View.GONE);
        play_activity.setVisibility(View.VISIBLE);
        refreshPlayActivityData();

    }

    /**
     * 刷新本地活动
     */
    private  void refreshActivityData(){
        // 下拉刷新，清空List并从头开始
        mRefresh1.refresh = true;
        // A new task instance is built for every pull; the shared mRefresh1 carries the refresh
        // flag and page into it.
        new GetLocalActivityListTask(getActivity(),local_acitiviy,mRefresh1,localActivityAdapter).execute();
    }

    /**
     * 获取本地活动更多
     */
    private void getActivityMore() {

        // 加载更多，在原来基础上添加
        mRefresh1.refresh = false;
        // The page sent is whatever mRefresh1.page holds when onDoInBackgroup runs. This method
        // does not change it, only the refresh flag.
        new GetLocalActivityListTask(getActivity(),local_acitiviy,mRefresh1,localActivityAdapter).execute();

    }

    /**
     *刷新旅游资讯
     */
    private  void refreshNewsData(){
        // 下拉刷新，清空List并从头开始
        mRefresh2.refresh = true;
        new GetNewsListTask(getActivity(),newslistView,mRefresh2,travelNewsAdapter).execute();
    }
    /**
     * 旅游资讯加载更多
     */
    private void getNewsMore() {

        // Load-more for the news grid works the same way: only the flag changes, and the page is
        // read from mRefresh2 at request time.
        mRefresh2.refresh = false;
        new GetNewsListTask(getActivity(), newslistView, mRefresh2, travelNewsAdapter).execute();
    }
    /**
     * 刷新推荐活动
     */
    private  void refreshPlayActivityData(){
        // 下拉刷新，清空List并从头开始
        mRefresh3.refresh = true;
        new GetPlayActivityListTask(getActivity(),play_activity,mRefresh3,playListAdapter).execute();
    }

    /**
     * 推荐活动加载更多
     */
    private void getPlayActivityMore() {

        // Load-more for the play grid; mRefresh3.page is sent unchanged by this method.
        mRefresh3.refresh = false;
        new GetPlayActivityListTask(getActivity(),play_activity,mRefresh3,playListAdapter).execute();

    }



    @Override
    protected void initData() {
        // Page size is 6 for every grid. Each task reads it through getAvgpage while building its
        // request, so with page 2 the play grid sends getXLYInfo("10", "6", "2").
        mRefresh1.setAvgpage(6);
        mRefresh2.setAvgpage(6);
        mRefresh3.setAvgpage(6);
        // Each tab case does the same three things: it moves the underline, shows one grid while
        // hiding the other two, and restarts that grid from the top. The mapping is
        // travel_info_local to play_activity, travel_info_news to local_acitiviy, and
        // travel_info_recommend to newslistView.
        travelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.travel_info_local:
                        pic_line_one.setVisibility(View.VISIBLE);
                        pic_line_two.setVisibility(View.INVISIBLE);
                        pic_line_three.setVisibility(View.INVISIBLE);
                        local_acitiviy.setVisibility(View.GONE);
                        newslistView.setVisibility(View.GONE);
                        play_activity.setVisibility(View.VISIBLE);
                        refreshPlayActivityData();
                        break;
                    case R.id.travel_info_news:
                        pic_line_one.setVisibility(View.INVISIBLE);
                        pic_line_two.setVisibility(View.VISIBLE);
                        pic_line_three.setVisibility(View.INVISIBLE);
                        local_acitiviy.setVisibility(View.VISIBLE);
                        newslistView.setVisibility(View.GONE);
                        play_activity.setVisibility(View.GONE);
                        refreshActivityData();
                        break;
                    case R.id.travel_info_recommend:
                        pic_line_one.setVisibility(View.INVISIBLE);
                        pic_line_two.setVisibility(View.INVISIBLE);
                        pic_line_three.setVisibility(View.VISIBLE);
                        local_acitiviy.setVisibility(View.GONE);
                        newslistView.setVisibility(View.VISIBLE);
                        play_activity.setVisibility(View.GONE);
                        refreshNewsData();
                        break;

                    // Any other id leaves both the views and the data unchanged.
                    default:
                        break;

                }

            }
        });
    }

    /**
     * Loads the grid bound to localActivityAdapter, using mRefresh1's page size and page.
     */
    class GetLocalActivityListTask extends BaseGridAsyncTask<DetailInfo> {
        public GetLocalActivityListTask(Context context, PullToRefreshGridView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<DetailInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // Page size and page are turned into strings by concatenation, so 6 and 1 become "6"
            // and "1".
            return ZHApplication.getInstance().getApi().getXLYInfo("11",mRefresh1.getAvgpage()+"",mRefresh1.page+"");
        }

        /**
         * The returned list replaces the adapter's contents entirely. A non-empty result is
         * swapped in, while a null or empty one leaves the grid empty. Only after that does the
         * base class hook run with the same list.
         */
        @Override
        protected void onAfterRefresh(List<DetailInfo> v) {
            if (v != null && v.size()>0){
                localActivityAdapter.clear();
                localActivityAdapter.addAll(v);
                localActivityAdapter.notifyDataSetChanged();
            }else{
                localActivityAdapter.clear();
                localActivityAdapter.notifyDataSetChanged();
            }
            super.onAfterRefresh(v);
        }
    }

    /**
     * Same shape as GetLocalActivityListTask, but tied to travelNewsAdapter, mRefresh2 and the
     * code "40".
     */
    class GetNewsListTask extends BaseGridAsyncTask<DetailInfo>{
        public GetNewsListTask(Context context, PullToRefreshGridView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<DetailInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ZHApplication.getInstance().getApi().getXLYInfo("40",mRefresh2.getAvgpage()+"",mRefresh2.page+"");
        }

        @Override
        protected void onAfterRefresh(List<DetailInfo> v) {
            // The adapter is cleared before adding, so this override leaves the grid holding only
            // the latest response.
            if (v != null && v.size()>0){
                travelNewsAdapter.clear();
                travelNewsAdapter.addAll(v);
                travelNewsAdapter.notifyDataSetChanged();
            }else{
                travelNewsAdapter.clear();
                travelNewsAdapter.notifyDataSetChanged();
            }
            super.onAfterRefresh(v);
        }
    }

    /**
     * Third variant, tied to playListAdapter, mRefresh3 and the code "10". This is the task run
     * when the fragment first loads.
     */
    class GetPlayActivityListTask extends  BaseGridAsyncTask<DetailInfo>{
        public GetPlayActivityListTask(Context context, PullToRefreshGridView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<DetailInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ZHApplication.getInstance().getApi().getXLYInfo("10",mRefresh3.getAvgpage()+"",mRefresh3.page+"");
        }

        @Override
        protected void onAfterRefresh(List<DetailInfo> v) {
            // The null check comes before size(), so a null list falls into the clearing branch
            // instead of throwing.
            if (v != null && v.size()>0){
                playListAdapter.clear();
                playListAdapter.addAll(v);
                playListAdapter.notifyDataSetChanged();
            }else{
                playListAdapter.clear();
                playListAdapter.notifyDataSetChanged();
            }
            super.onAfterRefresh(v);
        }
    }
}
