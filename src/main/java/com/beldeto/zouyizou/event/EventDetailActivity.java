/*
 * Shows one event. preparedCreate reads the id, initView binds the views, and initData starts
 * GetEventDetailTask. The task calls getEventDetail in the background and passes the result, which
 * may be null, to showEvent on completion.
 */
package com.beldeto.zouyizou.event;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.EventInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 活动详情: the event of the "activityId" extra (its articleId): picture, name, date, place,
 * recommend reason and description.
 */
public class EventDetailActivity extends BaseCommonActivityWithFragment {

	protected TopTitleLayout mTopTitle;
	protected ImageView mImage;
	protected TextView mTitle, mDate, mAddress, mReason, mDesc;
	protected String activityId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_event_detail);
		// The id may be null when the extra is missing; it is sent unchanged with the request.
		activityId = getIntent().getStringExtra("activityId");
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.event_detail_toptitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		mTopTitle.setTitle("活动详情");
		mImage = (ImageView) findViewById(R.id.event_detail_img);
		mTitle = (TextView) findViewById(R.id.event_detail_title);
		mDate = (TextView) findViewById(R.id.event_detail_date);
		mAddress = (TextView) findViewById(R.id.event_detail_address);
		mReason = (TextView) findViewById(R.id.event_detail_reason);
		mDesc = (TextView) findViewById(R.id.event_detail_desc);
	}

	@Override
	protected void initData() {
		new GetEventDetailTask(this, R.string.loading).execute();
	}

	/** Fills the views with the event; a null event (unknown id) leaves them as they are. */
	protected void showEvent(EventInfo info) {
		if (info == null) {
			ActivityUtil.showToastView(this, "没有找到该活动");
			return;
		}
		setImage(mImage, info.getLogo(), R.drawable.default_big, 1);
		// The name falls back to the article title when activityName is empty; for example,
		// activityName "" and title "X" shows "X".
		mTitle.setText(StringUtil.isEmpty(info.getActivityName()) ? info.getTitle() : info.getActivityName());
		// The date and place are not checked, so a null value shows as the label followed by
		// "null".
		mDate.setText("活动时间:" + info.getActivityDate());
		mAddress.setText("活动地点:" + info.getActivityAddress());
		// An empty reason leaves mReason with whatever text the layout gives it, instead of
		// showing a bare label.
		if (!StringUtil.isEmpty(info.getRecommendReason())) {
			mReason.setText("推荐理由:" + info.getRecommendReason());
		}
		mDesc.setText(info.getArticleDesc());
	}

	class GetEventDetailTask extends CommonAsyncTask<EventInfo> {

		public GetEventDetailTask(Context context, int loadingtextId) {
			super(context, loadingtextId);
		}

		@Override
		public EventInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// A refused answer reaches showEvent as null, because object() returns null when a is
			// not "0".
			return ZHApplication.getInstance().getApi().getEventDetail(activityId);
		}

		@Override
		public void onAfterDoInBackgroup(EventInfo result) {
			showEvent(result);
		}
	}
}
