/*
 * Loads one travel record by the strategyId from the launching intent and lays it out in a
 * container instead of a list adapter. GetTravelRecordDetailList fetches the record. Its
 * onAfterDoInBackgroup then inflates one row per content entry, each with a day header, a sight
 * name and an HTML body in a WebView, and appends a footer. The same callback fills the summary
 * texts and header image and wires the share and like buttons, both reading the record they
 * capture. Nothing is built when the fetch yields null.
 */
package com.beldeto.zouyizou.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.NewTravelRecordDetailInfo;
import com.beldeto.zouyizou.model.TravelRecordDetailListSplitItem;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 游记详情界面
 * 
 */
public class TravelRecordDetailActivity extends BaseCommonActivityWithFragment {
	/**
	 * Marker stored in a row's tourDay to hide its day header; a real tourDay with this same text
	 * would hide it as well.
	 */
	public static final String NOT_SHOW_TIME = "notShowTime";
	TopTitleLayout mTopTitleLayout;
	LinearLayout mZanlayout, mContainer;

	TextView mZanNum, mTitle, mAuthor, mTourDay, mSightPoint, mCourse,
			mContentDes;
	ImageView mTopImage;

	/**
	 * Read from the intent in preparedCreate, before initData starts the fetch that sends it.
	 */
	String strategyId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.travel_record_detail_activity);
		strategyId = getIntent().getStringExtra("strategyId");
	}

	@Override
	protected void initView() {
		mTopTitleLayout = (TopTitleLayout) findViewById(R.id.travel_record_detail_activity_toptitlelayout);
		mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		mZanlayout = (LinearLayout) findViewById(R.id.travel_record_detail_activity_zanlayout);
		mTopTitleLayout.getRightButton().setImageResource(R.drawable.top_share);
		mTopTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		mTopImage = (ImageView) findViewById(R.id.travel_record_detail_activity_topimage);
		mZanNum = (TextView) findViewById(R.id.travel_record_detail_activity_zan_num);
		mTitle = (TextView) findViewById(R.id.travel_record_detail_activity_title);
		mAuthor = (TextView) findViewById(R.id.travel_record_detail_activity_author);

		mTourDay = (TextView) findViewById(R.id.travel_record_detail_activity_tourdays);
		mSightPoint = (TextView) findViewById(R.id.travel_record_detail_activity_sightpoint);
		mCourse = (TextView) findViewById(R.id.travel_record_detail_activity_course);
		mContentDes = (TextView) findViewById(R.id.travel_record_detail_activity_contentdes);
		mContainer = (LinearLayout) findViewById(R.id.travel_record_detail_activity_container);
	}

	@Override
	protected void initData() {
		// One fetch per creation; rows are appended to mContainer, so running it again would add
		// them a second time.
		new GetTravelRecordDetailList(this, R.string.loading).execute();
	}

	class GetTravelRecordDetailList extends
			CommonAsyncTask<NewTravelRecordDetailInfo> {
		public GetTravelRecordDetailList(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(final NewTravelRecordDetailInfo info) {
			if (info != null) {
				// Holds the day of the last header shown. Example: entries with days D1, D1, D2
				// give a header, a hidden header, then a header again, since a header appears only
				// when the day differs from flag.
				String flag = "";  
				for (int i = 0; i < info.getContents().size(); i++) {
					View convertView;
					TravelRecordDetailListSplitItem splitItem = new TravelRecordDetailListSplitItem();

					//判断天数，若当前天数和上一个天数相同，则不显示时间，否则显示时间
					if(info.getContents().get(i).getTourDay().equals(flag)){
						splitItem.tourDay = NOT_SHOW_TIME;
					}else{
						splitItem.tourDay = info.getContents().get(i).getTourDay();
						flag = info.getContents().get(i).getTourDay();
					}
					splitItem.detailName = info.getContents().get(i)
							.getDetailName();
					splitItem.timeRange = info.getContents().get(i)
							.getTimeRange();
					splitItem.time = info.getContents().get(i)
							.getTime();
					splitItem.content = info.getContents().get(i)
							.getContent();
					
					convertView = View
							.inflate(
									TravelRecordDetailActivity.this,
									R.layout.travel_record_detail_listitem,
									null);
					LinearLayout timeLayout = (LinearLayout) convertView
							.findViewById(R.id.travel_record_detail_listitem_timelayout);
					TextView groupName = (TextView) convertView
							.findViewById(R.id.travel_record_detail_listitem_time);
					WebView webView = (WebView) convertView
							.findViewById(R.id.travel_record_detail_listitem_webview);
					TextView sightName = (TextView) convertView
							.findViewById(R.id.travel_record_detail_listitem_sight_name);
					
					// Hidden headers use GONE, so they take no space between rows of the same day.
					if (splitItem.tourDay.equals(NOT_SHOW_TIME)) {
						timeLayout.setVisibility(View.GONE);
					} else {
						timeLayout.setVisibility(View.VISIBLE);
						// The header text joins day, time range and time with no separator between
						// them.
						groupName.setText(splitItem.tourDay
								+ splitItem.timeRange
								+ splitItem.time);
					}
					sightName.setText(splitItem.detailName);
					// Handed over as text with its charset, so '#' and '%' in the HTML stay as they are.
					webView.loadDataWithBaseURL(null, splitItem.content,
							"text/html", "UTF-8", null);
					mContainer.addView(convertView);
					// Setting a WebViewClient keeps link taps inside this WebView; the override
					// only calls the default behaviour.
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
						}
					});
				}

				// The footer is added after the loop, so it ends the container even when there are
				// no content rows.
				View footView = View
						.inflate(
								TravelRecordDetailActivity.this,
								R.layout.travel_record_detail_activity_footview,
								null);
				mContainer.addView(footView);

				// The top title becomes the day count text followed by a fixed suffix.
				mTopTitleLayout.getTitleView().setText(info.getDays() + "行程");
				mTopTitleLayout.getRightButton().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The share sheet is built anew at each tap from the captured
								// record, naming the strategy in both the comment and the text.
								OnekeyShare oks = new OnekeyShare();
								oks.setTitle("【溧水旅游】");
								oks.setComment("向您推荐：【"+info.getStrategyName()+"快下载【溧水旅游】APP吧！http://download.example/app.apk】");
								oks.setText("向您推荐：【"+info.getStrategyName()+"快下载【溧水旅游】APP吧！http://download.example/app.apk】");
								oks.setTitleUrl("http://download.example/app.apk");
								oks.setSiteUrl("http://download.example/app.apk");
								oks.setSite("溧水旅游");
								oks.setSilent(false);
								oks.show(TravelRecordDetailActivity.this);
							}
						});
				// Login is checked at tap time. A logged-out tap only shows a toast; otherwise
				// ZanTask gets the strategy name, id, a fixed code and the mZanNum view.
				mZanlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点赞操作
						if (ZHApplication.getInstance().getIslogin()) {
							new ZanTask(TravelRecordDetailActivity.this,
									R.string.zan_loading, info
											.getStrategyName(), info
											.getStrategyId(), "7", mZanNum)
									.execute();
						} else {
							ActivityUtil.showToastView(
									TravelRecordDetailActivity.this, "请先登录");
						}
					}
				});
				setImage(mTopImage, info.getImgUrl(), R.drawable.default_big, 1);

				// An empty count string shows as 0; otherwise the string is parsed, so "12" shows
				// 12 in the label.
				int zanNumber=0;
				if (!info.getGoodAppraiseNum().equals("")) {
					zanNumber=Integer.valueOf(info.getGoodAppraiseNum());
				}
				mZanNum.setText("赞(" + zanNumber
						+ ")");

				mTitle.setText(info.getStrategyName());
				mAuthor.setText(info.getUserName());
				mTourDay.setText(info.getDays());
				mSightPoint.setText(info.getPeople());
				mCourse.setText(info.getPlay());
				mContentDes.setText(info.getStrategyDesc());
			}
		}

		@Override
		public NewTravelRecordDetailInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Runs the detail request for strategyId; its result goes to onAfterDoInBackgroup,
			// which ignores null.
			return ZHApplication.getInstance().getApi()
					.getTravelRecordDetailList(strategyId);
		}
	}
}
