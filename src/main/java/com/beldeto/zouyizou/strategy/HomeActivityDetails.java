package com.beldeto.zouyizou.strategy;

import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.event.EventDetailActivity;
import com.beldeto.zouyizou.model.EventInfo;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.zenronor.zouyizou.R;

/**
 * 活动详情 of a home recommendation (relateType "3"): the recommendation of INTENT_BEAN (picture
 * and text) under the "title" extra, then the activity "activityId" as EventDetailActivity shows it.
 */
public class HomeActivityDetails extends EventDetailActivity {

    public static String INTENT_BEAN = "intent_bean";

    RecommendInfo bean;

    @Override
    protected void initView() {
        super.initView();
        bean = (RecommendInfo) getIntent().getSerializableExtra(INTENT_BEAN);
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            mTopTitle.setTitle(title);
        }
        if (bean != null) {
            setImage(mImage, bean.getImg1(), R.drawable.default_big, 1);
            mTitle.setText(bean.getRecommendDesc());
        }
    }

    @Override
    protected void showEvent(EventInfo info) {
        // Without an activity of that id the recommendation stays as it is.
        if (info != null || bean == null) {
            super.showEvent(info);
        }
    }
}
