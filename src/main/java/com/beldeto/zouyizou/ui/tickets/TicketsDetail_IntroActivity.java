/*
 * initData picks one of two paths for an illustrated introduction. On the spot path it renames the
 * id extra and defers to the parent's loading. On the dish path it fetches the item with
 * QueryFoodgoodTask and renders a small HTML page into the intrc_detail WebView.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.webkit.WebView;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.zenronor.zouyizou.R;

/**
 * @description: 景点图文详情(extra "shopId"); "fromty" 为 "ms" 时 shopId 是菜品的 goodsId, 显示菜品详情
 */
public class TicketsDetail_IntroActivity extends GuideDetail_IntroActivity {

    @Override
    protected void initData() {
        // Comparing against the literal sends a missing "fromty" extra down the spot path.
        if ("ms".equals(getIntent().getStringExtra("fromty"))) {
            new QueryFoodgoodTask(this, getIntent().getStringExtra("shopId")).execute();
        } else {
            // GuideDetail_IntroActivity 按 "landscapeId" 查询简介
            getIntent().putExtra("landscapeId", getIntent().getStringExtra("shopId"));
            // The extra is written into this activity's own intent before the parent runs, so the
            // parent's lookup can read it.
            super.initData();
        }
    }

    class QueryFoodgoodTask extends CommonAsyncTask<DetailInfo> {
        private String goodsId;

        public QueryFoodgoodTask(Context context, String goodsId) {
            super(context, R.string.intro_loading);
            this.goodsId = goodsId;
        }

        @Override
        public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) mApplication.getApi()).QueryFoodgoodInfoTask(goodsId);
        }

        @Override
        public void onAfterDoInBackgroup(DetailInfo result) {
            // A null result leaves the WebView as it was.
            if (result != null) {
                // Name and introduction go into the markup as they arrive. The image is added only
                // when a logo is present and is stretched to full width. An empty introduction
                // becomes a fixed placeholder sentence.
                String html = "<h3>" + result.getGoodsName() + "</h3>";
                if (!StringUtil.isEmpty(result.getLogo())) {
                    html += "<img src=\"" + result.getLogo() + "\" width=\"100%\"/>";
                }
                html += "<p>" + (StringUtil.isEmpty(result.getIntroduce()) ? "暂无介绍" : result.getIntroduce()) + "</p>";
                ((WebView) findViewById(R.id.intrc_detail)).loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
            }
        }
    }
}
