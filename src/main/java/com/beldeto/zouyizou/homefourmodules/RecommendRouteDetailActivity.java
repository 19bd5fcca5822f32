/*
 * Shows one route's detail. goodsId and fromType come from the launching Intent, initView binds
 * the header and text views, and initData starts GetRecommendRouteDetailList to fetch the route by
 * goodsId. On success the task fills the top image, the like count and the summary. It then
 * flattens the route's days and their stops into rows appended to mContainer, followed by a
 * footer. Tapping a row's name opens a detail screen chosen by its categoryId, and tapping the
 * like area sends a ZanTask if the user is logged in.
 */
package com.beldeto.zouyizou.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.Entertainment.EntertainMentDetailActivity;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.hotel.HotelDetailActivity;
import com.beldeto.zouyizou.model.RecommendRouteDetailInfo;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.ui.tickets.NewTicketsDetailActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class RecommendRouteDetailActivity extends
		BaseCommonActivityWithFragment {
	/**
	 * Marker stored in a row's tourDay to hide its day label; a real day label equal to this text
	 * would also be hidden.
	 */
	public static final String NOT_SHOW_TIME = "notShowTime";
	TopTitleLayout mTopTitleLayout;
	ImageView mTopImage;
	LinearLayout mZanlayout;
	TextView mZanNum, mTitle, mTourDay, mSightPoint, mCourse, mContentDes;
	LinearLayout mContainer;
	LinearLayout mPinnedView;
	private String fromType;
	String goodAppraiseNum, goodsName, img1, introduction, wholeCourse, days,
			viewspotNum;
	NoScrollListView mListView;
	/**
	 * One flattened stop. Its values are copied from a day's content item so that the row's click
	 * listener can still read them after the loop moves on.
	 */
	public class RecommendRouteDetailListSplitItem {
		public String tourDay = null;
		public String shopId = null;
		public String detailName = null;
		public String content = null;
		public String categoryId = null;

	}

	/**
	 * Route id taken from the Intent, used both for the detail request and for the like request.
	 */
	private String goodsId;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recommend_route_detail_activity);
		goodsId = getIntent().getStringExtra("goodsId");
		fromType = getIntent().getStringExtra("fromType");
	}

	@Override
	protected void initView() {
		mTopTitleLayout = (TopTitleLayout) findViewById(R.id.travel_record_detail_activity_toptitlelayout);
		mTopTitleLayout.getLeftButton().setVisibility(View.VISIBLE);

		// Only the exact text "home" selects the first title; null or any other value gets the
		// detail title.
		if (fromType != null && fromType.equals("home")) {
			mTopTitleLayout.getTitleView().setText("环游溧水");
		} else {
			mTopTitleLayout.getTitleView().setText("精品线路详情");
		}

		mTopImage = (ImageView) findViewById(R.id.travel_record_detail_activity_topimage);
		mZanNum = (TextView) findViewById(R.id.travel_record_detail_activity_zan_num);
		mTitle = (TextView) findViewById(R.id.travel_record_detail_activity_title);
		mTourDay = (TextView) findViewById(R.id.travel_record_detail_activity_tourdays);
		mSightPoint = (TextView) findViewById(R.id.travel_record_detail_activity_sightpoint);
		mCourse = (TextView) findViewById(R.id.travel_record_detail_activity_course);
		mContentDes = (TextView) findViewById(R.id.travel_record_detail_activity_contentdes);
		mContainer = (LinearLayout) findViewById(R.id.travel_record_detail_activity_container);
	}

	@Override
	protected void initData() {
		// Rows are only ever appended to mContainer by the task, so running it a second time would
		// list the stops twice.
		new GetRecommendRouteDetailList(this, R.string.loading).execute();

	}

	class GetRecommendRouteDetailList extends
			CommonAsyncTask<RecommendRouteDetailInfo> {

		public GetRecommendRouteDetailList(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(
				final RecommendRouteDetailInfo recommendRouteDetailInfo) {
			// A null result leaves the screen with empty views and no like listener.
			if (recommendRouteDetailInfo == null) {
				return;
			}

			CacheImageUtil.setCacheImage2(mTopImage,
					recommendRouteDetailInfo.getImg1(),
					R.drawable.default_big, 1, ImageView.ScaleType.FIT_XY, getImageLoader());

			// The like listener is attached only after the data arrives, because it needs the shop
			// id from the result.
			mZanlayout = (LinearLayout) findViewById(R.id.travel_record_detail_activity_zanlayout);
			mZanlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A logged-out user only gets a toast. Otherwise a like request goes out with
					// the route id, the result's shop id, the literal "8" and the count view.
					if (ZHApplication.getInstance().getIslogin()) {
						new ZanTask(RecommendRouteDetailActivity.this,
								R.string.zan_loading, goodsId,
								recommendRouteDetailInfo.getShopId(), "8",
								mZanNum).execute();
					} else {
						ActivityUtil.showToastView(RecommendRouteDetailActivity.this, "请先登录");
					}
				}
			});

			// A null or empty count shows as 赞(0), and "12" shows as 赞(12).
			if (recommendRouteDetailInfo.getGoodAppraiseNum() != null
					&& !recommendRouteDetailInfo.getGoodAppraiseNum().equals("")) {
				mZanNum.setText("赞("
						+ recommendRouteDetailInfo.getGoodAppraiseNum() + ")");
			} else {
				mZanNum.setText("赞(0)");
			}

			mTitle.setText(recommendRouteDetailInfo.getGoodsName());
			mTourDay.setText(recommendRouteDetailInfo.getDays());
			mSightPoint.setText(recommendRouteDetailInfo.getViewspotNum());
			mCourse.setText(recommendRouteDetailInfo.getWholeCourse());
			mContentDes.setText(recommendRouteDetailInfo.getIntroduction());

			// Each day holds a list of stops, and the nested loops emit one row per stop in day
			// order; two days with 3 and 2 stops give 5 rows.
			final List<RecommendRouteDetailInfo.TourContent> tourContentList = recommendRouteDetailInfo
					.getTourContentList();
			for (int i = 0; i < tourContentList.size(); i++) {
				for (int j = 0; j < tourContentList.get(i).getContentList()
						.size(); j++) {
					final RecommendRouteDetailListSplitItem splitItem = new RecommendRouteDetailListSplitItem();
					// only the first item of a day shows the day label
					if (j == 0) {
						splitItem.tourDay = tourContentList.get(i)
								.getTourDay();
					}
					else {
						splitItem.tourDay = NOT_SHOW_TIME;
					}

					// The stop's name, shop id, HTML content and category are copied into the
					// split item for the row and its listener.
					splitItem.detailName = tourContentList.get(i)
							.getContentList().get(j).getDetailName();
					splitItem.shopId = tourContentList.get(i)
							.getContentList().get(j).getShopId();
					splitItem.content = tourContentList.get(i)
							.getContentList().get(j).getContent();
					splitItem.categoryId = tourContentList.get(i)
							.getContentList().get(j).getCategoryId();

					// Each row is inflated fresh and added directly, since the container is a
					// plain LinearLayout with no recycling.
					final View convertView = View.inflate(RecommendRouteDetailActivity.this, R.layout.recommend_route_detail_splititem, null);

					TextView time = (TextView) convertView.findViewById(R.id.recommend_route_detail_splititem_time);
					RelativeLayout clickLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_route_detail_splititem_name_layout);
					TextView name = (TextView) convertView.findViewById(R.id.recommend_route_detail_splititem_name);
					WebView webView = (WebView) convertView.findViewById(R.id.recommend_route_detail_splititem_webview);

					// The first row of each day shows the day text; the other rows remove the
					// label with GONE so it takes no space.
					if (splitItem.tourDay.equals(NOT_SHOW_TIME)) {
						time.setVisibility(View.GONE);
					}
					else {
						time.setVisibility(View.VISIBLE);
						time.setText(splitItem.tourDay);
					}

					name.setText(splitItem.detailName);
					// The stop's content is rendered as HTML with no base URL.
					webView.loadDataWithBaseURL(null, splitItem.content,
							"text/html", "UTF-8", null);
					clickLayout
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									// A null or empty categoryId falls back to 9, which opens
									// nothing. Any other value must be numeric text, because
									// Integer.valueOf throws NumberFormatException otherwise.
									int categoryId = 9;
									if (splitItem.categoryId != null
											&& !splitItem.categoryId
													.equals("")) {
										categoryId = Integer
												.valueOf(splitItem.categoryId);
									}
									// For example, "11" opens HotelDetailActivity with both
									// hotelId and shopId set to the stop's shop id, while "15" or
									// any other unlisted number falls through to the ticket
									// screen.
									switch (categoryId) {
									case 9:
										return;
									case 10:
										// 景点
										intent.setClass(
												GetRecommendRouteDetailList.this.context,
												NewTicketsDetailActivity.class);
										break;
									case 11:
										// 酒店
										intent.setClass(
												GetRecommendRouteDetailList.this.context,
												HotelDetailActivity.class);
										intent.putExtra("hotelId", splitItem.shopId);
										break;
									case 12:
										// 美食
										intent.setClass(
												GetRecommendRouteDetailList.this.context,
												LSFoodDetailActivity.class);
										break;
									case 13:
										// 娱乐
										intent.setClass(
												GetRecommendRouteDetailList.this.context,
												EntertainMentDetailActivity.class);
										break;
									case 14:
										// 特产
										intent.setClass(
												GetRecommendRouteDetailList.this.context,
												SpecialtyGiftDetailActivity.class);
										break;
									default:
										intent.setClass(
												GetRecommendRouteDetailList.this.context,
												NewTicketsDetailActivity.class);
										break;
									}
									// Every screen opened here receives shopId, including the
									// hotel screen.
									intent.putExtra("shopId", splitItem.shopId);
									GetRecommendRouteDetailList.this.context.startActivity(intent);
								}
							});

					mContainer.addView(convertView);
				}
			}

			// The footer is added after both loops, so it always sits below the last stop.
			View footView = View.inflate(
					RecommendRouteDetailActivity.this,
					R.layout.travel_record_detail_activity_footview,
					null);
			mContainer.addView(footView);
		}

		@Override
		public RecommendRouteDetailInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {

			// Failures leave this method as the declared exceptions; a null return is handled by
			// the early return in onAfterDoInBackgroup.
			return ZHApplication.getInstance().getApi()
					.getRecommendRouteDetail(goodsId);
		}
	}
}
