/*
 * Builds the app's home screen: a pull-to-refresh list of recommendations with an inflated header
 * (city and weather line, ad banner pager, module tiles and a monthly recommendation grid), a
 * footer, and a title bar laid over the list. initView wires every view and click target, then
 * calls refreshData, which starts five background tasks. Each task fetches through lapp.getApi()
 * and fills its adapter or views in its after-callback. The same refreshData runs on pull-down and
 * on the ActionCode.INTENT_REFRESH_MAINDATA broadcast, while pull-up only runs the recommendation
 * task. mRefresh carries the refresh flag and paging values shared by the list tasks, and the
 * list's scroll position sets the title bar's opacity.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.core.view.viewpager.CirclePageIndicator;
import com.beldeto.core.view.viewpager.ViewPagerCustomDuration;
import com.beldeto.zouyizou.adapter.AdAdapter;
import com.beldeto.zouyizou.adapter.HotRecommendAdapter;
import com.beldeto.zouyizou.adapter.MonthRecGridAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.event.EventListActivity;
import com.beldeto.zouyizou.food.TenFoodListActivity;
import com.beldeto.zouyizou.homefourmodules.HomeVideoTasteActivity;
import com.beldeto.zouyizou.homefourmodules.RecommendRouteActivity;
import com.beldeto.zouyizou.homefourmodules.SightsCultureListActivity;
import com.beldeto.zouyizou.homefourmodules.SmartServiceActivity;
import com.beldeto.zouyizou.hotel.HotelListActivity;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.model.AreaInfo;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.model.WeatherResultInfo;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.zouyizou.strategy.HomeActivityDetails;
import com.beldeto.zouyizou.strategy.ZmyStrategyActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.moreservice.MoreServiceNewActivity;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;
import com.beldeto.zouyizou.view.DrawerArrowDrawable;
import com.zenronor.zouyizou.R;

import java.util.List;

public class MainFragment extends BaseFragment {
	/**
	 * Paging state shared by GetRecommendListTask and QueryMonthRecTask: refreshData and getMore
	 * set its refresh flag before starting a task, and its avgpage and page values are sent with
	 * each request.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private ZHApplication lapp = ZHApplication.getInstance();

	private RelativeLayout title_layout;
	private PullToRefreshListView hotRecommendListView;
	private HotRecommendAdapter hotRecommendAdapter;
	private NoScrollGridView gridview_recom;
	private MonthRecGridAdapter monthrecgridadapter;
	private TextView txt_title;
	private AdAdapter adAdapter;
	private CirclePageIndicator mIndicator;
	private ViewPagerCustomDuration mPager;
	private ImageView left, right;
	private View headView_layout, footView_LayOut, ticket_layout, food_layout,
			beautiful_layout, guide_layout, three_guide_layout, flower_layout,
			gonglu_layout, shopping_layout, banner_layout, banner_layout2,
			viewpager_layout, more_service_layout;
	private ImageView no_image, img;
	LinearLayout txt_rec_layout2;
	ImageView mLeftArrowImageView;
	private boolean isShow = false;
	private TextView txt_city;
	private View choujiang_layout, bg_view;
	private ImageView image_view;
	DrawerArrowDrawable mArrowDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_main);
	}

	@Override
	public void onResume() {
		// The city label is rewritten on every resume so it follows the application's current
		// city: a name equal to "区" is shown as is, a name containing "市" has every "市" removed (a
		// name ending in 市 loses that suffix), and any other name is shown unchanged.
		if (lapp.getCityName().equals("区")) {
			txt_city.setText(lapp.getCityName());
		} else if (lapp.getCityName().contains("市")) {
			String cityname = lapp.getCityName().replaceAll("市", "");
			txt_city.setText(cityname);
		} else {
			txt_city.setText(lapp.getCityName());
		}
		super.onResume();
	}

	private void addListener() {
		hotRecommendListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// 设置头部
						if (hotRecommendListView.getActureListView()
								.getFirstVisiblePosition() <= 0
								&& getScrollY() / 6 < 100) {
							// Near the top (first row visible and estimated scroll under 600 px,
							// since scrollY / 6 must stay below 100) the title colour fades in
							// with scroll. Integer division runs first: scrollY 300 gives 50, then
							// 50 * 255 / 100.0f = 127.5, and the cast gives alpha 127.
							ColorDrawable mColor = new ColorDrawable(
									getResources().getColor(
											R.color.top_title_bg));
							int alpha = (int) (getScrollY() / 6 * 255 / 100.0f);
							mColor.setAlpha(alpha);
							title_layout.setBackgroundDrawable(null);
							title_layout.setBackgroundDrawable(mColor);
						} else {
							// Past 600 px, or once the first header row has scrolled off, the
							// title bar is fully opaque with alpha 255.
							ColorDrawable mColor = new ColorDrawable(
									getResources().getColor(
											R.color.top_title_bg));
							mColor.setAlpha(255);
							title_layout.setBackgroundDrawable(null);
							title_layout.setBackgroundDrawable(mColor);
						}
					}

				});
	}

	/**
	 * Estimates how far the list has scrolled from the first child's offset, counting each row
	 * above it at that child's height. For example, first visible position 2, row height 300 and
	 * top -50 give 50 + 600 = 650. Returns 0 while the list has no children.
	 */
	public int getScrollY() {
		int scrollY = 0;
		View c = hotRecommendListView.getActureListView().getChildAt(0);
		if (c != null) {
			int firstVisiblePosition = hotRecommendListView.getActureListView()
					.getFirstVisiblePosition();
			int top = c.getTop();
			scrollY = -top + firstVisiblePosition * c.getHeight();
		}
		return scrollY;
	}

	/**
	 * Forwards a progress value to the drawer-arrow drawable that is shown in the left title
	 * button.
	 */
	public void setRotateArrow(float flip) {

		mArrowDrawable.setProgress(flip);

	}

	@Override
	protected void initView(View rootView) {
		// The title bar is inflated separately and later added over the list's FrameLayout parent,
		// so it floats above the scrolling content instead of scrolling with it.
		RelativeLayout parentView = (RelativeLayout) View.inflate(
				getActivity(), R.layout.fragment_main_titlelayout, null);
		title_layout = (RelativeLayout) parentView.findViewById(R.id.title);
		mLeftArrowImageView = (ImageView) parentView
				.findViewById(com.beldeto.core.R.id.left);
		// isLayoutRtl is forced to false so the arrow is always drawn for left-to-right layout.
		mArrowDrawable = new DrawerArrowDrawable(getActivity()) {
			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};
		mLeftArrowImageView.setImageDrawable(mArrowDrawable);

		choujiang_layout = rootView.findViewById(R.id.choujiang_layout);
		image_view = (ImageView) rootView.findViewById(R.id.image_view);
		bg_view = rootView.findViewById(R.id.bg_view);
		// Tapping the dimmed background only hides the overlay. The picture inside the overlay
		// hides it and may also open the first banner ad.
		bg_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choujiang_layout.setVisibility(View.GONE);

			}
		});
		image_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choujiang_layout.setVisibility(View.GONE);
				// The overlay picture only acts on Wi-Fi and only when the banner adapter already
				// holds at least one ad. It then uses the first ad, and an empty URL does nothing.
				if (AppUtil.isWifi(getActivity())) {
					if (adAdapter.getCount() >= 1) {
						Ad ad = adAdapter.getItem(0);
						if (ad != null && !ad.getUrl().equals("")) {
							// URLs containing lanternIndex.jsp need a logged-in user: without
							// login the login screen opens, otherwise the user id is appended as a
							// ?userId= query parameter before DHWebViewActivity is opened.
							if (ad.getUrl().contains("lanternIndex.jsp")) {
								if (!ZHApplication.getInstance().getIslogin()) {
									Intent intent_to = new Intent(
											getActivity(), LoginActivity.class);
									getActivity().startActivity(intent_to);
								} else {
									// getUserInfo can throw SharedPreferenceException. In that case
									// nothing is launched, and the overlay has already been
									// hidden.
									try {
										Intent intent = new Intent(
												getActivity(),
												DHWebViewActivity.class);
										intent.putExtra(
												"url",
												ad.getUrl()
														+ "?userId="
														+ ZHApplication
																.getInstance()
																.getUserInfo()
																.getUserId());
										intent.putExtra("fromtype", "home");
										Log.d("",
												ad.getUrl()
														+ "?userId="
														+ ZHApplication
																.getInstance()
																.getUserInfo()
																.getUserId());
										if (ad != null
												&& !ad.getTitle().equals("")) {
											intent.putExtra("title",
													ad.getTitle());
										}
										getActivity().startActivity(intent);
									} catch (SharedPreferenceException e) {

										e.printStackTrace();
									}
								}
							} else {
								// Any other ad URL opens unchanged in WebViewActivity, and the ad
								// title is added only when it is non-empty.
								Intent intent = new Intent(getActivity(),
										WebViewActivity.class);
								intent.putExtra("url", ad.getUrl());
								if (ad != null && !ad.getTitle().equals("")) {
									intent.putExtra("title", ad.getTitle());
								}
								getActivity().startActivity(intent);
							}
						}
					}
				}
			}
		});
		ZHApplication.getInstance().setCurrentActivity(getActivity());
		// avgpage 3 is passed as the first argument of both getRecommentInfo and
		// getMonthRecommentInfo.
		mRefresh.setAvgpage(3);

		left = (ImageView) title_layout.findViewById(com.beldeto.core.R.id.left);
		right = (ImageView) title_layout.findViewById(com.beldeto.core.R.id.right);

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the sliding menu held statically by NewMenuActivity, so that menu must
				// already exist when the button is tapped.
				NewMenuActivity.menuView.getSlidingMenu().showMenu();
			}
		});

		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// The search screen receives type "1" as an extra.
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		headView_layout = View.inflate(getActivity(), R.layout.home_head, null);
		footView_LayOut = View.inflate(getActivity(), R.layout.home_foot, null);
		no_image = (ImageView) headView_layout.findViewById(R.id.no_image);
		viewpager_layout = headView_layout.findViewById(R.id.viewpager_layout);
		img = (ImageView) headView_layout.findViewById(R.id.img);
		banner_layout2 = headView_layout.findViewById(R.id.banner_layout2);
		banner_layout = headView_layout.findViewById(R.id.banner_layout);
		txt_city = (TextView) headView_layout.findViewById(R.id.txt_city);
		txt_title = (TextView) headView_layout.findViewById(R.id.txt_title);
		txt_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建选择城市的 Intent，但不启动
				Intent intent = new Intent(getActivity(),
						LocationSelectCity.class);
			}
		});

		ticket_layout = headView_layout.findViewById(R.id.ticket_layout);
		food_layout = headView_layout.findViewById(R.id.food_layout);
		shopping_layout = headView_layout.findViewById(R.id.shopping_layout);
		beautiful_layout = headView_layout.findViewById(R.id.beautiful_layout);
		guide_layout = headView_layout.findViewById(R.id.guide_layout);
		three_guide_layout = headView_layout
				.findViewById(R.id.three_guide_layout);
		flower_layout = headView_layout.findViewById(R.id.flower_layout);
		gonglu_layout = headView_layout.findViewById(R.id.gonglu_layout);
		more_service_layout = headView_layout
				.findViewById(R.id.more_service_layout);

		beautiful_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HotelListActivity.class);
				startActivity(intent);
			}
		});

		food_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TenFoodListActivity.class);

				startActivity(intent);
			}
		});

		shopping_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), SpecialtyGiftListActivity.class);
				startActivity(intent);
			}
		});
		flower_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), EventListActivity.class);
				startActivity(intent);
			}
		});

		gonglu_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ZmyStrategyActivity.class);
				startActivity(intent);
			}
		});

		ticket_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						TicketListActivity.class);
				startActivity(intent);
			}
		});
		guide_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						TicketsGuideActivity.class);
				// Marks that the guide was opened from the home screen through the
				// TicketsGuideActivity.FROMTYPE extra.
				intent.putExtra(TicketsGuideActivity.FROMTYPE, "HOME");
				startActivity(intent);
			}
		});
		three_guide_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ThreeDListActivity.class);
				startActivity(intent);
			}
		});
		more_service_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						MoreServiceNewActivity.class);
				startActivity(intent);
			}
		});
		gridview_recom = (NoScrollGridView) headView_layout
				.findViewById(R.id.gridview_recom);
		monthrecgridadapter = new MonthRecGridAdapter(getActivity());
		gridview_recom.setAdapter(monthrecgridadapter);

		hotRecommendListView = (PullToRefreshListView) rootView
				.findViewById(R.id.hot_recommend);
		// 将标题布局添加到List上面
		((FrameLayout) hotRecommendListView.getActureListView().getParent())
				.addView(parentView);
		// The header is added before setAdapter is called, and so is the footer below. Older
		// ListView versions reject header and footer views added after an adapter is set.
		hotRecommendAdapter = new HotRecommendAdapter(getActivity());
		hotRecommendListView.getActureListView().addHeaderView(headView_layout);
		txt_rec_layout2 = (LinearLayout) headView_layout
				.findViewById(R.id.txt_rec_layout2);

		// 计算头布局四个展示的大小
		View containerView = headView_layout
				.findViewById(R.id.main_fragment_four_module_and_banner_container);
		// The tile sizes come from screen width and the container's left padding. With width 1080
		// and padding 20: s1 = (1080 - 80) / 2 = 500 and s2 = 500 * 120 / 280 = 214 after integer
		// division.
		int paddingHorizontal = containerView.getPaddingLeft();
		int screenWidth = ((WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int s1 = (screenWidth - paddingHorizontal * 4) / 2;
		int s2 = s1 * 120 / 280;

		// The culture and smart-service tiles are half-width and tall: 250 x (214 * 2 + 20) = 448
		// in the example, which is the height of two short tiles plus one gap.
		headView_layout.findViewById(R.id.main_fragment_sights_culture)
				.getLayoutParams().width = s1 / 2;
		headView_layout.findViewById(R.id.main_fragment_sights_culture)
				.getLayoutParams().height = s2 * 2 + paddingHorizontal;
		headView_layout.findViewById(R.id.main_fragment_sights_smart_service)
				.getLayoutParams().width = s1 / 2;
		headView_layout.findViewById(R.id.main_fragment_sights_smart_service)
				.getLayoutParams().height = s2 * 2 + paddingHorizontal;
		// The video and route tiles are full-width and short, 500 x 214 in the example, so each
		// sits as one of two stacked cells beside the tall tiles.
		headView_layout.findViewById(R.id.main_fragment_sights_video)
				.getLayoutParams().width = s1;
		headView_layout.findViewById(R.id.main_fragment_sights_video)
				.getLayoutParams().height = s2;
		headView_layout.findViewById(R.id.main_fragment_sights_route_recommend)
				.getLayoutParams().width = s1;
		headView_layout.findViewById(R.id.main_fragment_sights_route_recommend)
				.getLayoutParams().height = s2;

		headView_layout.findViewById(R.id.main_fragment_sights_culture)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								SightsCultureListActivity.class));
					}
				});
		headView_layout.findViewById(R.id.main_fragment_sights_video)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								HomeVideoTasteActivity.class));
					}
				});
		headView_layout.findViewById(R.id.main_fragment_sights_route_recommend)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								RecommendRouteActivity.class));
					}
				});
		headView_layout.findViewById(R.id.main_fragment_sights_smart_service)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								SmartServiceActivity.class));
					}
				});

		hotRecommendListView.getActureListView().addFooterView(footView_LayOut);
		hotRecommendListView.setAdapter(hotRecommendAdapter);
		hotRecommendListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onHeaderRefresh() {
						refreshData();
					}

					@Override
					public void onFooterRefresh() {
						getMore();
					}
				});
		// Grid taps dispatch on relateType. "2" opens WebViewUrlActivity, using the description as
		// title and relateContent as URL. "3" opens HomeActivityDetails with the activityId. "1",
		// an empty type or any other value starts nothing.
		gridview_recom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				RecommendInfo recommendinfo = monthrecgridadapter
						.getItem(position);

				if (!StringUtil.isEmpty(recommendinfo.getRelateType())) {
					if (recommendinfo.getRelateType().equals("2")) {
						intent.putExtra(WebViewUrlActivity.INTENT_TITLE,
								recommendinfo.getRecommendDesc());
						intent.putExtra(WebViewUrlActivity.INTENT_URL,
								recommendinfo.getRelateContent());
						intent.putExtra(WebViewUrlActivity.INTENT_BEAN,
								recommendinfo);

						intent.setClass(getActivity(), WebViewUrlActivity.class);
						startActivity(intent);
					} else if (recommendinfo.getRelateType().equals("3")) {
						intent.putExtra("activityId",
								recommendinfo.getActivityId());
						intent.putExtra("title", "活动详情");
						intent.putExtra(HomeActivityDetails.INTENT_BEAN,
								recommendinfo);
						intent.setClass(getActivity(),
								HomeActivityDetails.class);
						startActivity(intent);
					} else if (recommendinfo.getRelateType().equals("1")) {
						// 类型 1 不做跳转
					}
				}

			}
		});
		// refreshData runs once during setup, and the scroll listener is attached after it.
		refreshData();
		addListener();
		mIndicator = (CirclePageIndicator) headView_layout
				.findViewById(R.id.indicator);
		mPager = (ViewPagerCustomDuration) headView_layout
				.findViewById(R.id.pager);

		// Gives the pager the left and top of viewpager_layout within its parent, taken from its
		// hit rectangle.
		mPager.setOnComputRect(new ViewPagerCustomDuration.OnComputeRect() {

			@Override
			public int[] extDxy() {
				Rect bounds = new Rect();
				viewpager_layout.getHitRect(bounds);
				return new int[] { bounds.left, bounds.top };
			}
		});
		adAdapter = new AdAdapter(getActivity());
		// The pager is set to consume touches, to animate each page turn over 1000 ms and to turn
		// pages automatically every 5000 ms. The indicator is then bound to it.
		mPager.setAdapter(adAdapter);
		// 设置是否消耗触屏事件
		mPager.setConsumeTouchEvent(true);
		// 设置翻页动画的时长
		mPager.setScrollDuration(1000);
		// 设置自动翻页的时间间隔
		mPager.setTimeSpan(5000);
		mIndicator.setViewPager(mPager);
	}

	private void refreshData() {
		// refresh = true marks a full reload, as opposed to getMore's false. Both pass the same
		// mRefresh object to the list task.
		mRefresh.refresh = true;
		// 刷新热门推荐
		new GetRecommendListTask(getActivity(), hotRecommendListView, mRefresh,
				hotRecommendAdapter).execute();
		// 获取天气 和 广告
		new GetWeatherTask(getActivity()).execute();
		new GetAdTask(getActivity()).execute();
		new QueryMonthRecTask(getActivity(), -1).execute();
		new QueryBgTask(getActivity(), -1).execute();

	}

	private void getMore() {
		mRefresh.refresh = false;
		// 刷新热门推荐
		new GetRecommendListTask(getActivity(), hotRecommendListView, mRefresh,
				hotRecommendAdapter).execute();
	}

	@Override
	protected void initData() {
		// The receiver is registered on the host activity, and onDestroy unregisters it from that
		// same activity. Android throws IllegalArgumentException if unregisterReceiver runs for a
		// receiver that was never registered, so initData must run before onDestroy.
		getActivity().registerReceiver(refresh_reciver,
				new IntentFilter(ActionCode.INTENT_REFRESH_MAINDATA));

	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(refresh_reciver);
		super.onDestroy();
	}

	/**
	 * Holds the latest non-null ad list received by GetAdTask.
	 */
	private List<Ad> data;

	public class GetAdTask extends CommonAsyncTask<List<Ad>> {
		public GetAdTask(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(List<Ad> ads) {

			// Shows at most five ads. Seven ads show the first five, three ads show all three with
			// the indicator, and one ad or an empty list hides the indicator.
			if (ads != null) {
				data = ads;
				banner_layout2.setVisibility(View.VISIBLE);
				no_image.setVisibility(View.GONE);
				viewpager_layout.setVisibility(View.VISIBLE);
				mIndicator.setVisibility(View.GONE);
				// The adapter is cleared before it is refilled, so ads from an earlier refresh are
				// never left alongside new ones.
				adAdapter.clear();
				if (ads.size() >= 5) {
					mIndicator.setVisibility(View.VISIBLE);
					adAdapter.addAll(ads.subList(0, 5));
				} else if (ads.size() > 1) {
					mIndicator.setVisibility(View.VISIBLE);
					adAdapter.addAll(ads);
				} else if (ads.size() <= 1) {
					adAdapter.addAll(ads);
					mIndicator.setVisibility(View.GONE);
				}

				// The auto-flow timer is stopped and then started, so each new ad set begins a
				// fresh cycle instead of adding a second timer.
				mPager.stopAutoFlowTimer();
				mPager.startAutoFlowTimer();
				adAdapter.notifyDataSetChanged();
				mIndicator.notifyDataSetChanged();
			} else {
				// A null result (any caught fetch failure) hides both the placeholder image and
				// the pager, leaving neither in the header.
				no_image.setVisibility(View.GONE);
				viewpager_layout.setVisibility(View.GONE);
			}

		}

		@Override
		public List<Ad> onDoInBackgroup() {
			// The three fetch exceptions are caught and logged here, so any failure reaches
			// onAfterDoInBackgroup as null.
			List<Ad> ads = null;
			try {
				ads = lapp.getApi().getAdList();// 获取广告列表
			} catch (HttpApiException e) {
				e.printStackTrace();
			} catch (NetworkUnavailableException e) {
				e.printStackTrace();
			} catch (HttpParseException e) {
				e.printStackTrace();
			}
			return ads;
		}
	}

	class GetRecommendListTask extends BaseListAsyncTask<RecommendInfo> {
		public GetRecommendListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<RecommendInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Requests one page using avgpage and mRefresh.page. Failures are not caught here and
			// propagate out of onDoInBackgroup.
			return lapp.getApi().getRecommentInfo(
					mRefresh.getAvgpage(), mRefresh.page);
		}

		@Override
		protected void onAfterRefresh(List<RecommendInfo> recommends) {
			// A result that is null or empty is ignored. Otherwise the adapter is replaced when
			// the length differs or an item within the shorter of the two lengths differs.
			int n = hotRecommendAdapter.getList().size();
			if (recommends == null || recommends.size() == 0) {
				return;
			}

			int m = Math.min(recommends.size(), n);
			boolean update = recommends.size() != n;
			for (int i = 0; i < m; ++i) {
				if (!recommends.get(i).equals(hotRecommendAdapter.getList().get(i))) {
					update = true;
					break;
				}
			}
			if (update) {
				// Replacing the whole list keeps adapter positions aligned with the new result
				// order.
				hotRecommendAdapter.clear();
				hotRecommendAdapter.addAll(recommends);
				hotRecommendAdapter.notifyDataSetChanged();
			}
		}
	}

	public class GetWeatherTask extends CommonAsyncTask<WeatherResultInfo> {
		public GetWeatherTask(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(WeatherResultInfo weatherResult) {
			// Both the result and its weather info must be present. The header then shows
			// "temp2~temp1", two spaces and the trimmed weather text, and otherwise the previous
			// text stays.
			if (weatherResult != null
					&& weatherResult.getWeatherinfo() != null) {
				txt_title.setText(weatherResult.getWeatherinfo().getTemp2()
						+ "~" + weatherResult.getWeatherinfo().getTemp1() + "  "
						+ weatherResult.getWeatherinfo().getWeather().trim());

			}

		}

		@Override
		public WeatherResultInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return lapp.getApi().getWeather();
		}
	}

	/**
	 * Any broadcast matching the filter registered in initData triggers the same full reload as a
	 * header pull.
	 */
	private BroadcastReceiver refresh_reciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshData();

		}
	};

	class QueryMonthRecTask extends CommonAsyncTask<List<RecommendInfo>> {
		public QueryMonthRecTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<RecommendInfo> recommends) {
			// The grid is cleared first, so a null result leaves it empty without changing
			// visibility. An empty list hides both the grid and its heading, and a non-empty list
			// shows both.
			monthrecgridadapter.clear();
			if (recommends != null) {
				if (recommends.size() > 0) {
					monthrecgridadapter.addAll(recommends);
					gridview_recom.setVisibility(View.VISIBLE);
					txt_rec_layout2.setVisibility(View.VISIBLE);
				} else {
					txt_rec_layout2.setVisibility(View.GONE);
					gridview_recom.setVisibility(View.GONE);
				}
			}
			monthrecgridadapter.notifyDataSetChanged();
		}

		@Override
		public List<RecommendInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Uses the same avgpage and page values from mRefresh as the recommendation list.
			return ((HttpApi) mApplication.getApi())
					.getMonthRecommentInfo(mRefresh.getAvgpage(),
							mRefresh.getPage());
		}

	}

	class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {

		public QueryFengleiListTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<ChoiceInfo> choices) {
			// Only a non-empty list replaces the stored area choices in the application, so a null
			// or empty result keeps the previous value.
			if (choices != null && choices.size() > 0) {
				lapp.setSampleArea_info(choices);
			}
		}

		@Override
		public List<ChoiceInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi())
					.QueryTicketsDisticInfoTask();
		}
	}

	class QueryBgTask extends CommonAsyncTask<AreaInfo> {
		public QueryBgTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(AreaInfo area) {
			// The background is only loaded when the area and its image URL are both present. On
			// failure or an empty URL the current image stays.
			if (area != null && !StringUtil.isEmpty(area.getBackgroundImg())) {
				// The tag holds the URL of the background last loaded, so the same URL is not
				// loaded again. An ImageView with no tag loads it.
				if (img.getTag() == null
						|| !img.getTag().equals(area.getBackgroundImg())) {
					// home_top_bg is passed to setImage2 as the fallback drawable, and the image
					// is stretched with FIT_XY.
					setImage2(img, area.getBackgroundImg(),
							R.drawable.home_top_bg, 1, ImageView.ScaleType.FIT_XY);
					img.setTag(area.getBackgroundImg());
				}
			}
		}

		@Override
		public AreaInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// The background is looked up for the application's current city id.
			return ((HttpApi) mApplication.getApi())
					.QueryBgTask(ZHApplication.getInstance().getCityID());
		}
	}
}
