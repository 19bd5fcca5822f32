/*
 * Shows a strategy entirely from its intent extras, without loading its text over the network, and
 * offers one action: adding it to favourites. preparedCreate copies the four extras into fields,
 * and initView writes them into the views. initData wires the 收藏 button so it starts
 * FavStrategyTask only for a logged-in user. The task posts title, activityId and type "17". On an
 * answer of "0" it shows a success toast and sends the refresh broadcast; any other answer shows
 * the server's message from getC.
 */
package com.beldeto.zouyizou.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 攻略详情: the strategy of the extras "activityId", "title", "dec" (its text) and "from" (its
 * source). 收藏 adds it to the user's favourites (type "17"); once added, an INTENT_REFRESH_SP
 * broadcast tells the strategy lists to reload.
 */
public class StrategyDetailsActivity extends BaseCommonActivityWithFragment {

    TopTitleLayout mTopTitle;
    /**
     * Filled once in preparedCreate. Any missing extra stays null.
     */
    String activityId, title, dec, from;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_strategy_details);
        activityId = getIntent().getStringExtra("activityId");
        title = getIntent().getStringExtra("title");
        dec = getIntent().getStringExtra("dec");
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void initView() {
        mTopTitle = (TopTitleLayout) findViewById(R.id.strategy_details_toptitle);
        mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
        mTopTitle.setTitle("攻略详情");
        ((TextView) findViewById(R.id.strategy_details_title)).setText(title);
        ((TextView) findViewById(R.id.strategy_details_from)).setText(StringUtil.isEmpty(from) ? "" : "来源:" + from);
        ((TextView) findViewById(R.id.strategy_details_dec)).setText(dec);
    }

    @Override
    protected void initData() {
        findViewById(R.id.strategy_details_fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on each click, so logging in later enables favouriting without
                // reopening the screen.
                if (ZHApplication.getInstance().getIslogin()) {
                    new FavStrategyTask(StrategyDetailsActivity.this).execute();
                } else {
                    ActivityUtil.showToastView(StrategyDetailsActivity.this, "请先登录");
                }
            }
        });
    }

    class FavStrategyTask extends CommonAsyncTask<BaseResult> {

        public FavStrategyTask(Context context) {
            super(context, R.string.fav_loading);
        }

        @Override
        public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // Sends the strategy's title as the favourite's name and activityId as its id.
            return ZHApplication.getInstance().getApi().addFavorite(title, activityId, "17");
        }

        @Override
        public void onAfterDoInBackgroup(BaseResult result) {
            // A value of "0" in getA marks success, the same test FavTask uses.
            if ("0".equals(result.getA())) {
                ActivityUtil.showToastView(StrategyDetailsActivity.this, "收藏成功");
                // Sent only after success, so the strategy lists reload only when a favourite was
                // added.
                sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_SP));
            } else {
                ActivityUtil.showToastView(StrategyDetailsActivity.this, result.getC());
            }
        }
    }
}
