/*
 * Shows self-drive, bus and subway routes for a scenic spot whose id arrives in the "shopId"
 * extra, reusing the parent traffic screen's layout and its showRoads display. initData replaces
 * the parent's extra-based version: it retitles the screen and starts QueryRoadTask, whose detail
 * result is split into the three route texts.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.zenronor.zouyizou.R;

/**
 * @description: 线路: 按 extra "shopId" 查询乡村景点, 显示前往的自驾/公交/地铁线路
 */
public class TicketRoadActivity extends TicketTraficActivity {

    @Override
    protected void initData() {
        titleLayout.setTitle("线路");
        new QueryRoadTask(this, getIntent().getStringExtra("shopId")).execute();
    }

    class QueryRoadTask extends CommonAsyncTask<DetailInfo> {
        private String shopId;

        public QueryRoadTask(Context context, String shopId) {
            super(context, R.string.loading);
            this.shopId = shopId;
        }

        @Override
        public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            HttpApi api = (HttpApi) mApplication.getApi();
            DetailInfo info = api.QueryXCTicketsInfoTask(shopId);
            // The rural spot lookup is tried first, and the ordinary ticket lookup runs only when
            // it returns null, so one screen serves both kinds of spot.
            return info != null ? info : api.QueryTicketsInfoTask(shopId);
        }

        @Override
        public void onAfterDoInBackgroup(DetailInfo info) {
            if (info != null) {
                showRoads(info.getSelfdrivingRoadmap(), info.getTransitRoadmap(), info.getUndergroundRoadmap());
            } else {
                // With no detail at all, passing nulls makes all three rows show the placeholder
                // text.
                showRoads(null, null, null);
            }
        }
    }
}
