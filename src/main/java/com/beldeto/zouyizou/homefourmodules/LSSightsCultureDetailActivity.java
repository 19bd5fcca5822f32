/*
 * Shows one culture entry for a sight: the id and title come in through the launching Intent,
 * initView binds the header and section views, and initData starts a background fetch of the
 * detail by that id. When the fetch returns, the task fills the top image and title. It then
 * renders every content entry as one HTML page in a single WebView and wires the title bar's right
 * button to open a share sheet built from the title and image. HistoryStoryGridAdapter sizes each
 * story tile to a third of the grid width and opens the article screen when a tile's image is
 * tapped.
 */
package com.beldeto.zouyizou.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.CultureVideoInfo;
import com.beldeto.zouyizou.model.SightsCultureDetailInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;

public class LSSightsCultureDetailActivity extends
		BaseCommonActivityWithFragment {
	TopTitleLayout mTopTitle;

	ImageView mTopImageView;
	TextView mTopImgTitle;
	LinearLayout mExpandContainer;
	RelativeLayout mBeautifulImg;
	RelativeLayout mVideoTaste;
	NoScrollGridView mHistoryGridView;
	/**
	 * cultureId is sent with the detail request; cultureTitle is shown in the title bar and placed
	 * inside the share text.
	 */
	String cultureId;
	String cultureTitle;

	ArrayList<CultureVideoInfo> mCultureVideoList = new ArrayList<CultureVideoInfo>();
	HistoryStoryGridAdapter mGridAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// The layout is set here so that the views looked up in initView exist.
		setContentView(R.layout.ls_sights_culture_detail_activity);
		cultureId = getIntent().getStringExtra("cultureId");
		cultureTitle = getIntent().getStringExtra("cultureTitle");
	}

	@Override
	protected void initView() {
		mTopTitle = (TopTitleLayout) findViewById(R.id.sights_culture_detail_activity_toptitle);
		mTopTitle.getTitleView().setText(cultureTitle);
		mTopTitle.getLeftButton().setVisibility(View.VISIBLE);
		// The right button acts as the share button, but its click listener is only attached once
		// the detail has arrived.
		mTopTitle.getRightButton().setVisibility(View.VISIBLE);
		mTopTitle.getRightButton().setImageResource(
				R.drawable.details_top_share);
		mTopImageView = (ImageView) findViewById(R.id.sights_culture_detail_activity_top_img);
		mTopImgTitle = (TextView) findViewById(R.id.sights_culture_detail_activity_img_title);
		mExpandContainer = (LinearLayout) findViewById(R.id.sights_culture_detail_activity_expand_container);
		mBeautifulImg = (RelativeLayout) findViewById(R.id.sights_culture_detail_activity_beautiful_img);
		mVideoTaste = (RelativeLayout) findViewById(R.id.sights_culture_detail_activity_video_taste);
		mHistoryGridView = (NoScrollGridView) findViewById(R.id.sights_culture_detail_activity_history_gridview);
		mGridAdapter = new HistoryStoryGridAdapter(this);

	}

	@Override
	protected void initData() {
		// Until this request returns, the screen shows only the bound views; the result is applied
		// in GetSightsCultrueDetail.onAfterDoInBackgroup.
		new GetSightsCultrueDetail(this, R.string.loading).execute();
	}

	class GetSightsCultrueDetail extends
			CommonAsyncTask<SightsCultureDetailInfo> {

		public GetSightsCultrueDetail(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public SightsCultureDetailInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Network, HTTP and parse failures leave this method as the three declared exceptions
			// and are not caught here.
			return ZHApplication.getInstance().getApi()
					.getSightCultureDetailInfo(cultureId);
		}

		@Override
		public void onAfterDoInBackgroup(
				final SightsCultureDetailInfo sightsCultureDetailInfo) {
			// The result is final so that the share listener below can still read its image URL
			// when it is clicked later.
			setImage(mTopImageView, sightsCultureDetailInfo.getImg1(),
					R.drawable.default_big, 1);
			mTopImgTitle.setText(sightsCultureDetailInfo.getTitle());

			/**
			 * 文化内容统一显示
			 */
			String content = "";
			for (SightsCultureDetailInfo.CultureContent cultureContent : sightsCultureDetailInfo
					.getCultureContentList()) {
				// All entries share this one WebView, which is looked up in the Activity's layout
				// rather than in a per-entry view.
				WebView view = (WebView) findViewById(R.id.expand_lookmore_common_item_content);
				// Each entry is added below the ones before it, so the page shows them all. It is
				// handed over as text with its charset, so '#' and '%' in the HTML stay as they are.
				content += cultureContent.getContent();
				view.loadDataWithBaseURL(null, content,
						"text/html", "utf-8", null);

				// Because the listener is set inside the loop, the share button gets one only when
				// the content list has at least one entry.
				mTopTitle.getRightButton().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OnekeyShare oks = new OnekeyShare();
								oks.setTitle("【溧水旅游】");
								oks.setComment("夫子庙文化底蕴深厚，" + cultureTitle +
										"赏心悦目，涨姿势了，赞一个。快下载【溧水旅游】APP吧！http://downloads.example/tour.apk");
								oks.setText("夫子庙文化底蕴深厚，" + cultureTitle +
										"赏心悦目，涨姿势了，赞一个。快下载【溧水旅游】APP吧！http://downloads.example/tour.apk");
								oks.setTitleUrl("http://downloads.example/tour.apk");
								// When there is an image, it becomes the share image and the title
								// URL; the second setUrl replaces the first, which leaves the
								// download link as the URL.
								if (sightsCultureDetailInfo.getImg1() != null) {
									oks.setImageUrl(sightsCultureDetailInfo
											.getImg1());
									oks.setUrl(sightsCultureDetailInfo.getImg1());
									oks.setTitleUrl(sightsCultureDetailInfo
											.getImg1());
									oks.setUrl("http://downloads.example/tour.apk");
								}
								// 启动分享GUI

								oks.setSiteUrl("http://downloads.example/tour.apk");
								oks.setSite("溧水旅游");
								oks.setSilent(false);
								oks.show(LSSightsCultureDetailActivity.this);
							}
						});
			}
		}
	}

	/**
	 * Binds CultureStory items from BaseCacheListAdapter to grid tiles, each showing the story
	 * logo and article name.
	 */
	class HistoryStoryGridAdapter extends
			BaseCacheListAdapter<SightsCultureDetailInfo.CultureStory> {

		Context mContext;
		/**
		 * Holder for the tile being bound; it is reassigned on every getView call, so it only
		 * describes the current tile.
		 */
		ViewHolder mViewHolder;
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		public HistoryStoryGridAdapter(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// A new tile is inflated only when no recycled view is offered. The holder is
				// stored as its tag so that recycled views skip the findViewById lookups.
				convertView = View.inflate(mContext,
						R.layout.sights_culture_detail_history_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.img = (ImageView) convertView
						.findViewById(R.id.sights_culture_detail_history_item_img);
				mViewHolder.title = (TextView) convertView
						.findViewById(R.id.sights_culture_detail_history_item_title);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			final SightsCultureDetailInfo.CultureStory story = getItem(position);

			// The width and left padding are read at bind time, so tile size follows the grid as
			// it is laid out at that moment.
			float width = mHistoryGridView.getWidth();
			float padding = mHistoryGridView.getPaddingLeft();
			Log.i("padding", padding + "");
			Log.i("width", width + "");
			// three columns with four paddings around them
			float itwmwidth = (width - 4 * padding) / 3;
			Log.i("itemwidth", itwmwidth + "");
			// Every tile gets the same shared wrap-content params object.
			convertView.setLayoutParams(mParams);
			// With a 720px grid and 12px padding, each image is (720 - 48) / 3 = 224px square; the
			// int cast drops any fraction.
			mViewHolder.img.getLayoutParams().width = (int) itwmwidth;
			mViewHolder.img.getLayoutParams().height = (int) itwmwidth;
			CacheImageUtil.setCacheImage2(mViewHolder.img, story.getLogo(),
					R.drawable.default_small, 1, ImageView.ScaleType.FIT_XY, mAil);

			mViewHolder.title.setText(story.getArticleName());

			// Each bind sets a fresh listener over the final story, so a reused view opens the
			// article for its current item.
			mViewHolder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							LSSightsCultureDetailActivity.this,
							ArticleDetailActivity.class);
					intent.putExtra("articleId", story.getArticleId());
					intent.putExtra("articleName", story.getArticleName());
					startActivity(intent);
				}
			});

			return convertView;
		}

		private final class ViewHolder {
			ImageView img;
			TextView title;
		}
	}
}
