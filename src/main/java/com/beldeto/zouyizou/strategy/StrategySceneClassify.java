/*
 * Shows a pull-to-refresh list of strategy activities for one category, but loads it only after a
 * network location fix. A header refresh, and the first load from initData, call loadLocation.
 * That method asks the location proxy for updates and posts this activity on handler as a
 * 20-second timeout. The first onLocationChanged(AMapLocation) builds a StrategyListAdapter with
 * the fix's coordinates and starts getStrategyInfo. stopLocation then ends the updates, the
 * timeout and the loading dialog together. A footer refresh skips location and fetches the next
 * page into the current adapter.
 */
package com.beldeto.zouyizou.strategy;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.StrategyListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class StrategySceneClassify extends BaseCommonActivityWithFragment implements AMapLocationListener,Runnable {
    TopTitleLayout titleLayout;
    String title,categoryId;

    PullToRefreshListView listView;
    StrategyListAdapter adapter;
    /**
     * Paging state shared with every getStrategyInfo task; its refresh flag tells a header reload
     * from a footer load, and initData sets the page size to 5.
     */
    RefreshInfo info = new RefreshInfo();
    View headview;
    private LocationManagerProxy aMapLocManager;
    private AMapLocation aMapLocation;

    /**
     * Bound to the looper of the thread that builds the activity; it carries the location timeout,
     * which stopLocation removes.
     */
    private Handler handler=new Handler();
    /**
     * Boxed coordinates of the last fix, null until onLocationChanged receives one; each new
     * adapter is built from them.
     */
    private Double latitude;
    private Double longitude;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scene_strategy);
    }

    public void loadLocation(){
        // The dialog opened here is closed only in stopLocation, which runs on either a fix or the
        // timeout.
        showLoadingDialog(com.beldeto.core.R.string.loading_location);
        aMapLocManager = LocationManagerProxy.getInstance(this);
        // 网络定位，最短间隔2000毫秒，距离间隔10米
        aMapLocManager.requestLocationData(
        "lbs", 2000, 10, this);
        handler.postDelayed(this, 20000);//设置超过20秒还没有定位到就停止定位  
    }

    @Override
    protected void initView() {
        titleLayout = (TopTitleLayout) findViewById(R.id.head);
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        listView=(PullToRefreshListView) findViewById(R.id.list);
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
                intent.putExtra("activityId", adapter.getItem(position).getActivityId());
                intent.putExtra("title", adapter.getItem(position).getActivityName());
                intent.putExtra("dec", adapter.getItem(position).getActivityDesc());
                intent.putExtra("from", adapter.getItem(position).getActivitySource());
                intent.setClass(StrategySceneClassify.this, StrategyDetailsActivity.class);
                startActivity(intent);
            }
        });
        refresh();
    }

    /**
     * A header reload goes through location, so the list gets a new adapter built with fresh
     * coordinates instead of reusing the old one.
     */
    void refresh(){
        info.refresh=true;
        loadLocation();
    }

    /**
     * Keeps the adapter from the last location fix, so further pages are shown with the same
     * coordinates and no location is requested.
     */
    void getmore(){
        info.refresh=false;
        new getStrategyInfo(this,listView,info,adapter).execute();
    }

    /**
     * Non-static inner task: it reads categoryId and the paging values in info from the enclosing
     * activity when the request is made.
     */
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
            // The base handling runs first; rows are replaced only for a non-empty result, so a
            // null or empty reply leaves the current list on screen.
            super.onAfterRefresh(newInfo);
            if (newInfo!=null&&newInfo.size()>0) {
                adapter.clear();
                adapter.addAll(newInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * 启动定位Handler处理定位超时，超过20秒停止定位  
     */
    @Override
    public void run() {  
        // Every onLocationChanged(AMapLocation) call removes this callback through stopLocation,
        // so arriving here means no callback came within 20 seconds and no list request is sent.
        if(aMapLocation==null){
            stopLocation();
        }  
    }

    /**
     * Called from both the timeout and the location callback. It removes the pending timeout, so
     * an old one cannot stop a later request. The null check and the reset let it run twice
     * without touching a destroyed manager.
     */
    private void stopLocation(){
        handler.removeCallbacks(this);
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
        dismissLoadingDialog();
    }
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location skips loading but still falls through to stopLocation, so the dialog
        // closes either way.
        if(location!=null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // 获取定位信息
            adapter=new StrategyListAdapter(this,latitude,longitude);
            listView.setAdapter(adapter);
            new getStrategyInfo(this, listView, info, adapter).execute();
        }

        // Stopping after the first callback makes each refresh a one-shot request, despite the
        // 2-second interval asked for.
        stopLocation();
    }
}
