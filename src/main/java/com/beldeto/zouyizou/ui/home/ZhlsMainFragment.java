/*
 * Builds the app's home screen as a pull-to-refresh list whose header holds search, shortcut
 * tiles, an auto-flowing ad pager, weather, a scrolling news strip, a recommendation grid and a
 * three-tab nearby list for spots, hotels and food. initView finds every header widget, wires
 * click listeners that open other screens, attaches the header and footer to the list, then calls
 * refreshData. refreshData starts one background task per section, and each task fills its own
 * adapter or view in its completion callback. The tasks share the RefreshInfo paging objects and
 * the adapters that the click handlers also read. A broadcast receiver registered in initData and
 * removed in onDestroy reruns refreshData.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.karics.library.zxing.android.CaptureActivity;
import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollGridView;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.core.view.viewpager.CirclePageIndicator;
import com.beldeto.core.view.viewpager.ViewPagerCustomDuration;
import com.beldeto.zouyizou.Entertainment.EntertainMentDetailActivity;
import com.beldeto.zouyizou.adapter.AdAdapter;
import com.beldeto.zouyizou.adapter.GetHotRecommendAdapter;
import com.beldeto.zouyizou.adapter.HotelListAdapter;
import com.beldeto.zouyizou.adapter.LSFood_per_ListAdapter;
import com.beldeto.zouyizou.adapter.MonthRecGridAdapter;
import com.beldeto.zouyizou.adapter.TicketListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.event.EventDetailActivity;
import com.beldeto.zouyizou.event.EventListActivity;
import com.beldeto.zouyizou.event.ZixunListActivity;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.homefourmodules.ArticleDetailActivity;
import com.beldeto.zouyizou.homefourmodules.HomeVideoTasteActivity;
import com.beldeto.zouyizou.homefourmodules.RecommendRouteActivity;
import com.beldeto.zouyizou.homefourmodules.RecommendRouteDetailActivity;
import com.beldeto.zouyizou.homefourmodules.SightsCultureListActivity;
import com.beldeto.zouyizou.hotel.HotelDetailActivity;
import com.beldeto.zouyizou.hotel.HotelListActivity;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.model.TuBiao;
import com.beldeto.zouyizou.model.WeatherResultInfo;
import com.beldeto.zouyizou.specialtyGift.ShopDetailActivity;
import com.beldeto.zouyizou.strategy.HomeActivityDetails;
import com.beldeto.zouyizou.strategy.TravelRecordDetailActivity;
import com.beldeto.zouyizou.ui.moreservice.MoreServiceNewActivity;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.tickets.TicketListActivity;
import com.beldeto.zouyizou.ui.tickets.NewTicketsDetailActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetail_IntroActivity;
import com.beldeto.zouyizou.ui.tickets.XCListActivity;
import com.beldeto.zouyizou.util.ScrollTopView;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  首页
 */
public class ZhlsMainFragment extends BaseFragment {
	
	private GetHotRecommendAdapter hotRecommendAdapter;
	/**
	 * Paging state with a page size of 3 (set in initView), read both by the hot-recommend list
	 * task and by the month-recommend grid task, so both request the same page and size.
	 */
	private RefreshInfo mRefresh=new RefreshInfo();
	/**
	 * Application singleton whose getApi() serves most of the background tasks below.
	 */
	private ZHApplication lapp = ZHApplication.getInstance();
	private PullToRefreshListView hotRecommendListView;
	/**
	 * Header inflated in initView; every widget except the pull-to-refresh list itself is looked
	 * up inside it, not in the root view.
	 */
	private View headView_layout;
	private ImageView sweep_code, ms_more;
	ImageView tsxl_img,lsgl_img,hyls_img,lsjj_img;
	ImageView srdz_img;
	private ScrollTopView myzixun;
	private ImageView image_view;
	private ViewPagerCustomDuration mPager;
	private CirclePageIndicator mIndicator;
	private AdAdapter adAdapter;
	private NoScrollGridView gridview_recom;
	private NoScrollListView ticket_ResultList;
	private NoScrollListView meishiResultList;
	private NoScrollListView hotelResultList;
	private RadioGroup neaRadioGroup;
 	private RadioButton tickeRadioButton;
	private RadioButton hotelRadioButton;
	private RadioButton da_foodRadioButton;
	private TextView pic_line_one, pic_line_two, pic_line_three;
	/**还无数据页面*/
 	private ImageView no_image;
	private View footView_LayOut;
	private List<TuBiao> tubiaoList =new ArrayList<TuBiao>();
	private ImageView bg_the_tourist_right;
	/**首页标题*/
	private TextView txt_title;
	private ImageView icon_weather;
	private TextView txt_weather;
	/**
	 * Passed unchanged as filter arguments to the ticket and hotel search requests, together with
	 * orderBy 0 as the sort value.
	 */
	private String categoryId;
	private String isFree;
	private MonthRecGridAdapter monthrecgridadapter;
	private TicketListAdapter ticketListAdapter;
	private LSFood_per_ListAdapter luyou_listadapter;
	private HotelListAdapter hotellistadapter;
	private  String areaID;
	private  int orderBy=0;
	private Double longitude;
	private Double latitude;
	EditText sea_ed;
	private View jingdian_layout,cesuo_layout,hotel_layout,speacial_layout,more_layout; 
	private View seach_layout,viewpager_layout,choujiang_layout;
	private GridViewAdapter gridAdapter;
	/**
	 * Paging state for the spot, food and hotel tabs respectively; each gets a page size of 10 in
	 * initView, and its refresh flag is set before its task starts.
	 */
	private RefreshInfo mRefresh1=new RefreshInfo();
	private RefreshInfo mRefresh2=new RefreshInfo();
	private RefreshInfo mRefresh3=new RefreshInfo();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation is handed to setRootView from the base fragment; the widgets are bound later
		// in initView.
		return setRootView(inflater,R.layout.selvirel_fragment_main);
	}
	@Override
	public void onResume() {
		 super.onResume(); 
	}
	
	@Override
	protected void initView(View rootView) {
		// The host activity is registered as the application's current activity before any widget
		// is built.
		ZHApplication.getInstance().setCurrentActivity(getActivity());
		mRefresh.setAvgpage(3);
		// Header and footer are inflated without a parent; they are attached to the hot list only
		// further down, once all their listeners are set.
		headView_layout=View.inflate(getActivity(), R.layout.selvirel_home_head, null);
		footView_LayOut=View.inflate(getActivity(), R.layout.home_foot, null);
		ImageView play=(ImageView) headView_layout.findViewById(R.id.play);
		tsxl_img=(ImageView) headView_layout.findViewById(R.id.tsxl_img);
		lsgl_img=(ImageView) headView_layout.findViewById(R.id.lsgl_img);
		hyls_img=(ImageView) headView_layout.findViewById(R.id.hyls_img);
		lsjj_img=(ImageView) headView_layout.findViewById(R.id.lsjj_img);
		srdz_img=(ImageView) headView_layout.findViewById(R.id.srdz_img);
		ms_more=(ImageView) headView_layout.findViewById(R.id.ms_more);
		ms_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), EventListActivity.class));
			}
		});
		play.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HomeVideoTasteActivity.class));
			}
		});
		//推荐线路
		tsxl_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RecommendRouteActivity.class));
			}
		});
		//会员连锁
		hyls_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 	// Users who are not logged in get the year-card screen; logged-in users get the
			 	// year-card list instead.
			 	if(!ZHApplication.getInstance().getIslogin()){
			 		
			 		Intent intent=new Intent(getActivity(), YearCardAcitivity.class);
					startActivity(intent);
			 	}else{
					Intent intentXF=new Intent();
					intentXF.setClass(getActivity(), YearCardListAcitivity.class);
					startActivity(intentXF);
			 	}
			}
		}); 
		//溧水介绍
		lsjj_img.setOnClickListener(new OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// goback travels as the string "true" while isShow travels as a boolean, so the
				// receiving screen must read each extra with the matching type.
				startActivity(new Intent(getActivity(), WebViewActivity.class)
						.putExtra("goback","true")
						.putExtra("isShow", false)
						.putExtra("url","http://app.travel-guide.example/lslv_app/app/introduce.jsp")
						.putExtra("title","溧水简介"));
				}
			});
		
		//历史典故
		lsgl_img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), SightsCultureListActivity.class));
					}
				});
		srdz_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intentlyztc=new Intent();
				// The target screen gets an integer choose value and a display name through the
				// intent.
				intentlyztc.putExtra("choose", 5);
				intentlyztc.putExtra("name", "铛铛车");
				intentlyztc.setClass(getActivity(), DaFuCentreActivity.class);
				startActivity(intentlyztc);
			}
		});
		
		//搜索
		seach_layout= headView_layout.findViewById(R.id.seach_layout);
		sea_ed= (EditText) headView_layout.findViewById(R.id.sea_ed);
 
		// The search bar layout and the edit field inside it get the same listener, so a tap on
		// either opens the search screen with type "1".
		seach_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		sea_ed.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		 
		/**模块*/
		neaRadioGroup=(RadioGroup) headView_layout.findViewById(R.id.near_by_group);
		tickeRadioButton=(RadioButton) headView_layout.findViewById(R.id.near_by_tickets);
		hotelRadioButton=(RadioButton) headView_layout.findViewById(R.id.near_by_hotel);
		da_foodRadioButton=(RadioButton) headView_layout.findViewById(R.id.near_by_ly);
		jingdian_layout=headView_layout.findViewById(R.id.jingdian_layout);
		cesuo_layout=headView_layout.findViewById(R.id.cesuo_layout);
		hotel_layout=headView_layout.findViewById(R.id.hotel_layout);
		speacial_layout=headView_layout.findViewById(R.id.speacial_layout);
		more_layout=headView_layout.findViewById(R.id.more_layout);
 	    		
		jingdian_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TicketListActivity.class);
				startActivity(intent);
			}
		});
		cesuo_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), XCListActivity.class);
				startActivity(intent);
			}
		});
		hotel_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HotelListActivity.class);
				startActivity(intent);
			}
		});
		speacial_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LSFoodDetailActivity.class);
	            // This tile always opens the same fixed shop id rather than one chosen from data.
	            intent.putExtra("shopId", "DP1220171123160343000100");
	            startActivity(intent);
			}
		});
		more_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MoreServiceNewActivity.class);
				startActivity(intent);
			}
		});
		 
		
		
		pic_line_one = (TextView) headView_layout.findViewById(R.id.pic_line_one);
		pic_line_two = (TextView) headView_layout.findViewById(R.id.pic_line_two);
		pic_line_three = (TextView) headView_layout.findViewById(R.id.pic_line_three);
		
		// Page size 10 for each of the three nearby tabs; mRefresh keeps its own size of 3.
		mRefresh1.setAvgpage(10);
		mRefresh2.setAvgpage(10);
		mRefresh3.setAvgpage(10);
		ticket_ResultList=(NoScrollListView) headView_layout.findViewById(R.id.ticket_ResultList);
		meishiResultList=(NoScrollListView) headView_layout.findViewById(R.id.luyouResultList);
		hotelResultList=(NoScrollListView) headView_layout.findViewById(R.id.hotelResultList);
		
		// These lists have no header views, so the click position is used directly as the adapter
		// index.
		ticket_ResultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent= new Intent();
				intent.setClass(getActivity(), NewTicketsDetailActivity.class);
				intent.putExtra("shopId", ticketListAdapter.getItem(position).getShopId());
				intent.putExtra("shopName", ticketListAdapter.getItem(position).getShopName());
				startActivity(intent);
			}
		});
		meishiResultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),TicketsDetail_IntroActivity.class);
				intent.putExtra("shopId", luyou_listadapter.getItem(position).getGoodsId());
				intent.putExtra("fromty", "ms");
				startActivity(intent);
				
			}
		});
		// 酒店列表的项目 点击事件
		hotelResultList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				 // Routing by buy channel: "2" with a non-empty address opens that address in a
				 // web view, while "2" without one does nothing; "1" or an empty channel opens the
				 // hotel detail by shop id; any other non-empty value does nothing.
				 String buyCh = hotellistadapter.getItem(position).getBuyChannel();
				 String buyAddr = hotellistadapter.getItem(position).getBuyChannelAddr();
					if (!StringUtil.isEmpty(buyCh)) {
						if (buyCh.equals("2")) {
							if (!StringUtil.isEmpty(buyAddr)) {
							Intent intent=new Intent();
							intent.putExtra("url", buyAddr);
							intent.setClass(getActivity(), WebViewActivity.class);
							startActivity(intent);
						}
					}else if (buyCh.equals("1") ) {
						Intent intent = new Intent();
						intent.putExtra("hotelId", hotellistadapter.getItem(position).getShopId());
						intent.setClass(getActivity(), HotelDetailActivity.class);
						startActivity(intent);
					}
				}else{
					Intent intent = new Intent();
					intent.putExtra("hotelId", hotellistadapter.getItem(position).getShopId());
					intent.setClass(getActivity(), HotelDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		
		// 这个是设置TicketListAdapter的 数据
		ticketListAdapter = new TicketListAdapter(getActivity());
		ticket_ResultList.setAdapter(ticketListAdapter);
		// 这个是设置LuyouListAdapter的 数据
		luyou_listadapter = new LSFood_per_ListAdapter(getActivity());
		meishiResultList.setAdapter(luyou_listadapter);
		// 这个是设置HotelListAdapter的 数据
		hotellistadapter = new HotelListAdapter(getActivity());
		hotelResultList.setAdapter(hotellistadapter);
		// Initial state matches the spot tab: only the ticket list is shown, and refreshData also
		// loads the ticket list on start.
		meishiResultList.setVisibility(View.GONE);
		hotelResultList.setVisibility(View.GONE);
		ticket_ResultList.setVisibility(View.VISIBLE);
		 
		
		
		// Each tab shows its own underline marker and list, hides the other two, and reloads that
		// list's data, so every tab switch issues a new request.
		neaRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					// 景点
					case R.id.near_by_tickets:
						pic_line_one.setVisibility(View.VISIBLE);
						pic_line_two.setVisibility(View.INVISIBLE);
						pic_line_three.setVisibility(View.INVISIBLE);
						ticket_ResultList.setVisibility(View.VISIBLE);
						meishiResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.GONE);
						refreshTicketsData();
						break;
					// 酒店
					case R.id.near_by_hotel:
						pic_line_one.setVisibility(View.INVISIBLE);
						pic_line_two.setVisibility(View.VISIBLE);
						pic_line_three.setVisibility(View.INVISIBLE);
						ticket_ResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						meishiResultList.setVisibility(View.GONE);
						refreshhotelResultListData();
						break;
					// 膳宿
					case R.id.near_by_ly:
						pic_line_one.setVisibility(View.INVISIBLE);
						pic_line_two.setVisibility(View.INVISIBLE);
						pic_line_three.setVisibility(View.VISIBLE);
						ticket_ResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.GONE);
						meishiResultList.setVisibility(View.VISIBLE);
						refreshLuyouResultListData();
						break;
					default:
						break;
				}
			}
		});
		
		
		no_image=(ImageView) headView_layout.findViewById(R.id.no_image);
		txt_title=(TextView) headView_layout.findViewById(R.id.txt_title);
		viewpager_layout=headView_layout.findViewById(R.id.viewpager_layout);
		gridview_recom= (NoScrollGridView) headView_layout.findViewById(R.id.gridview_recom);
		icon_weather=(ImageView) headView_layout.findViewById(R.id.icon_weather);
		txt_weather =(TextView) headView_layout.findViewById(R.id.txt_weather);
		myzixun=(ScrollTopView) headView_layout.findViewById(R.id.zixun);
		bg_the_tourist_right = (ImageView) headView_layout.findViewById(R.id.bg_the_tourist_right);
		sweep_code=(ImageView) headView_layout.findViewById(R.id.sweep_code);
		sweep_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					
				startActivity(new Intent(getActivity(), CaptureActivity.class));
			}
		});
		bg_the_tourist_right.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent (getActivity(), ZixunListActivity.class);
				getActivity().overridePendingTransition(R.anim.fast_push_up_in, R.anim.push_up_out);
				startActivity(intent);
			}
		});
		monthrecgridadapter=new MonthRecGridAdapter(getActivity());
		gridview_recom.setAdapter(monthrecgridadapter);
		// Only the pull-to-refresh list is taken from the root view; it hosts the header built
		// above.
		hotRecommendListView=(PullToRefreshListView) rootView.findViewById(R.id.hot_recommend);
		hotRecommendAdapter=new GetHotRecommendAdapter(getActivity());
		// Header and footer are added before setAdapter, which older ListView implementations
		// require; they then scroll together with the hot list rows.
		hotRecommendListView.getActureListView().addHeaderView(headView_layout);
		hotRecommendListView.getActureListView().addFooterView(footView_LayOut);
		hotRecommendListView.setAdapter(hotRecommendAdapter);
		// Pulling down reloads every section via refreshData; pulling up calls getMore.
		hotRecommendListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}

			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		
		gridview_recom.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Routing by relateType: "2" opens the related content as a URL in a web view, "3"
				// opens the activity details, "1" chooses a native screen by category id, and an
				// empty or other type does nothing.
				RecommendInfo recommendinfo=monthrecgridadapter.getItem(position);
				if (!StringUtil.isEmpty(recommendinfo.getRelateType())) {
					Intent intent=new Intent();
					if (recommendinfo.getRelateType().equals("2")) {
						intent.putExtra(WebViewUrlActivity.INTENT_TITLE, recommendinfo.getRecommendDesc());
						intent.putExtra(WebViewUrlActivity.INTENT_URL, recommendinfo.getRelateContent());
						intent.putExtra(WebViewUrlActivity.INTENT_BEAN, recommendinfo);
						intent.setClass(getActivity(), WebViewUrlActivity.class);
						startActivity(intent);
					}
					else if (recommendinfo.getRelateType().equals("3")) {
						 intent.putExtra("activityId", recommendinfo.getActivityId());
						 intent.putExtra("title", "活动详情");
						 intent.putExtra(HomeActivityDetails.INTENT_BEAN, recommendinfo);
						 intent.setClass(getActivity(), HomeActivityDetails.class);
						 startActivity(intent);
					}
					else if (recommendinfo.getRelateType().equals("1")) {
						Intent intent_app=new Intent();
						// categoryId must be a decimal integer string here; Integer.parseInt
						// throws NumberFormatException otherwise, and nothing in this handler
						// catches it.
						switch (Integer.parseInt(recommendinfo.getCategoryId())) {
							case 16:
								intent_app.setClass(getActivity(), EventDetailActivity.class);
								intent_app.putExtra("activityId", recommendinfo.getActivityId());
								startActivity(intent_app);
								
								break;
							case 10://景点/文化				
								intent_app.setClass(getActivity(), NewTicketsDetailActivity.class);
								intent_app.putExtra("shopId", recommendinfo.getActivityId());
								intent_app.putExtra("shopName", "景点详情");
								startActivity(intent_app);
								break;
								
							case 11://酒店
								intent_app.putExtra("hotelId", recommendinfo.getActivityId());
								intent_app.setClass(getActivity(), HotelDetailActivity.class);
								startActivity(intent_app);
								break;
								
							case 12://美食
								intent_app.setClass(getActivity(), LSFoodDetailActivity.class);
								intent_app.putExtra("shopId", recommendinfo.getActivityId());
								startActivity(intent_app);
								break;
								
							case 13://娱乐
			 					intent_app.setClass(getActivity(), EntertainMentDetailActivity.class);
								intent_app.putExtra("shopId", recommendinfo.getActivityId());
								startActivity(intent_app);
								break;
								
							case 14://购物
							{
								intent_app.setClass(getActivity(), ShopDetailActivity.class);
								intent_app.putExtra(ShopDetailActivity.INTENT_SHOP_ID, recommendinfo.getActivityId());
								startActivity(intent_app);
								break;
							}
							// Unlike the other cases this one ignores intent_app and the item id
							// and always opens the route list screen.
							case 15://推荐路线
							{
								startActivity(new Intent(getActivity(), RecommendRouteActivity.class));
								break;
							}
							case 17:
								intent_app.setClass(getActivity(), TravelRecordDetailActivity.class);
								intent_app.putExtra("strategyId", recommendinfo.getActivityId());
								startActivity(intent_app);
								break;
								
							case 18:
								intent_app.setClass(getActivity(), ArticleDetailActivity.class);
								intent_app.putExtra("articleId", recommendinfo.getActivityId());
								intent_app.putExtra("articleName", "资讯详情");
								startActivity(intent_app);
								break;
							case 1500:
								intent_app.setClass(getActivity(), RecommendRouteDetailActivity.class);
								intent_app.putExtra("goodsId", recommendinfo.getActivityId());
								startActivity(intent_app);
								break;

							// Category ids not listed above leave the click without effect.
							default:                  
							
								break;
						}
				   	}
					
					
				}
			}
			});
		// First load of all sections, started before the ad pager below is configured.
		refreshData();
		mIndicator = (CirclePageIndicator)headView_layout.findViewById(R.id.indicator);
		mPager = (ViewPagerCustomDuration)headView_layout.findViewById(R.id.pager);
		adAdapter=new AdAdapter(getActivity());
		mPager.setAdapter(adAdapter);
		// Supplies the pager with the left and top of its enclosing layout, in that layout's
		// parent coordinates, as an extra offset for its touch calculations.
		mPager.setOnComputRect(new ViewPagerCustomDuration.OnComputeRect() {
			@Override
			public int[] extDxy() {
				Rect globalR = new Rect();
				viewpager_layout.getHitRect(globalR);
				return new int[]{globalR.left,globalR.top};
			}
		});
		// The pager consumes its own touch events, and 1000 and 5000 are passed as its page-scroll
		// duration and auto-flow interval.
		mPager.setConsumeTouchEvent(true);
		mPager.setScrollDuration(1000);
		mPager.setTimeSpan(5000);
		mIndicator.setViewPager(mPager);
		
	}
	
	
	/**
	 * Reloads every header section and the first hot-list page. mRefresh.refresh is set before the
	 * list task is built, so that task sees this load as a refresh. Only the spot tab is reloaded
	 * here, whichever tab is checked.
	 */
	private void refreshData()  {
		mRefresh.refresh=true; 
		new GetRecommendListTask(getActivity(), hotRecommendListView,mRefresh,hotRecommendAdapter).execute();		
		new GetAdTask(getActivity()).execute();
		new QueryMonthRecTask(getActivity(), -1).execute();
		new GetZiXunListTask(getActivity()).execute();
		new GetWeatherTask(getActivity()).execute();
 		refreshTicketsData();
 	}

	/**
	 * Ends the footer pull at once; no further page is requested, so the hot list never grows past
	 * its first page.
	 */
	private void getMore() {
		hotRecommendListView.onRefreshComplete();
	}

	/**
	 * Marks the spot paging as a refresh and starts the spot query; its result replaces the ticket
	 * list contents.
	 */
	private  void refreshTicketsData() {
		mRefresh1.refresh = true;
		new getTicketListTask(getActivity()).execute();
	}
	
	/**
	 * Marks the food paging as a refresh and starts the food query for the food tab.
	 */
	private void refreshLuyouResultListData() {
		mRefresh2.refresh=true;
		new QueryClassicTask(getActivity()).execute();
	}

	/**
	 * Marks the hotel paging as a refresh and starts the hotel query for the hotel tab.
	 */
	private void refreshhotelResultListData() {
		mRefresh3.refresh = true;
		new getHotellistTask(getActivity()).execute();
	}
 
	
    /**
     * 天气
     */
	public class GetWeatherTask extends CommonAsyncTask<WeatherResultInfo> {

		/**
		 * Fetches the weather and fills the header's temperature text and icon.
		 */
		public GetWeatherTask(Context context) {
			super(context);
		}
		@Override
		public WeatherResultInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// Exceptions are declared and left to the base task rather than caught here.
			return lapp.getApi().getWeather();
			
		}
		@Override
		public void onAfterDoInBackgroup(WeatherResultInfo weatherResult) {
			// A null result or missing weather info leaves the previous text and icon in place.
			// With temp2 "5" and temp1 "12" the label reads "5/12", temp2 first.
			if(weatherResult != null && weatherResult.getWeatherinfo() != null)	{
					txt_weather.setText(weatherResult.getWeatherinfo().getTemp2()+"/"+weatherResult.getWeatherinfo().getTemp1());
					// The keywords are tested in this fixed order and the first one the
					// description contains picks the icon, so a description that matches two
					// keywords gets the earlier one; if none matches, the icon is left unchanged.
					if(weatherResult.getWeatherinfo().getWeather().contains("晴")){
						icon_weather.setBackgroundResource(R.drawable.qing);
					}else if(weatherResult.getWeatherinfo().getWeather().contains("云")){
						icon_weather.setBackgroundResource(R.drawable.nav_icon_weather);
					}else if(weatherResult.getWeatherinfo().getWeather().contains("阴")){
						icon_weather.setBackgroundResource(R.drawable.yun);
					}else if(weatherResult.getWeatherinfo().getWeather().contains("雨")){
						icon_weather.setBackgroundResource(R.drawable.yu);
					}else if(weatherResult.getWeatherinfo().getWeather().contains("雪")){
						icon_weather.setBackgroundResource(R.drawable.xue);
					}
			}
		}
	}
	
	/**
	 * 广告
	 */
	public class GetAdTask extends CommonAsyncTask<List<Ad>> {

		/**
		 * Loads the ad banners into the pager and keeps the title text in step with the page
		 * shown.
		 */
		public GetAdTask(Context context) {
			super(context);
		}
		@Override
		public List<Ad> onDoInBackgroup() {
			// All three request exceptions are printed and turned into a null result, so a failed
			// load leaves the pager untouched.
			try {
				return lapp.getApi().getAdList();
			} catch (HttpApiException e) {
				e.printStackTrace();
			} catch (NetworkUnavailableException e) {
				e.printStackTrace();
			} catch (HttpParseException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		public void onAfterDoInBackgroup(final List<Ad> ads) {
			// A non-null result always clears the old ads first, so an empty list empties the
			// pager; the indicator is hidden on every branch.
			if(ads!=null){		
				mIndicator.setVisibility(View.GONE);
				adAdapter.clear();
				if(ads.size()>0){
					adAdapter.addAll(ads);
					txt_title.setText(ads.get(0).getTitle());
					mIndicator.setVisibility(View.GONE);
					// Stopping before starting restarts the auto-flow timer, so repeated refreshes
					// do not run two timers.
					mPager.stopAutoFlowTimer();
					mPager.startAutoFlowTimer();
					adAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();	
					// The listener captures this result list and sets the title from the same
					// index as the selected page; each refresh replaces it with one bound to the
					// new list.
					mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrollStateChanged(int arg0) {}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}
						@Override
						public void onPageSelected(int position) {
							txt_title.setText(ads.get(position).getTitle());
						}
					});
				}else{
					mIndicator.setVisibility(View.GONE);
				}
			}
		}

	}
	
	/**
	 * Hot-recommend list task; paging and filling the list are handled by BaseListAsyncTask with
	 * the list view, RefreshInfo and adapter given here.
	 */
	class GetRecommendListTask extends BaseListAsyncTask<RecommendInfo> {
		public GetRecommendListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<RecommendInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
		HttpParseException {
			// Reads page size and page number from the shared mRefresh, the same object the month
			// grid task uses.
			return lapp.getApi().getMonthRecommentInfo(mRefresh.getAvgpage(), mRefresh.page);
		}

		/**
		 * When the base task calls this after a refresh, the hot-list adapter is emptied and
		 * redrawn.
		 */
		@Override
		protected void onAfterRefresh(List<RecommendInfo> v) {
			hotRecommendAdapter.clear();
			hotRecommendAdapter.notifyDataSetChanged();
		}
	}
	
 
 	/**
 	 * Fetches the district choices and stores them on the application object; a null or empty
 	 * result keeps whatever was stored before.
 	 */
 	class QueryFengleiListTask extends  CommonAsyncTask<List<ChoiceInfo>>{

 		public QueryFengleiListTask(Context context, int resid) {
 			super(context, resid);
 		}
 		
 		@Override
 		public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
 				HttpParseException {
 			return ((HttpApi)mApplication.getApi()).QueryTicketsDisticInfoTask();
 		}
 		
 		@Override
 		public void onAfterDoInBackgroup(List<ChoiceInfo> choices) {
 			if(choices!=null && choices.size()>0){
 				lapp.setSampleArea_info(choices);
 			}
 		}
 	}

	/**
	 * Fills the month-recommend grid; -1 is passed through as the resid argument of the base task.
	 */
	class QueryMonthRecTask extends  CommonAsyncTask<List<RecommendInfo>>{
			public QueryMonthRecTask(Context context, int resid) {
					super(context, resid);
				}
				@Override
				public List<RecommendInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,HttpParseException {
					// Uses mRefresh paging, so with page size 3 at most three recommendations are
					// requested per call.
					return ((HttpApi)mApplication.getApi()).getMonthRecommentInfo(mRefresh.getAvgpage(), mRefresh.getPage());
				}
				@Override
				public void onAfterDoInBackgroup(List<RecommendInfo> recommends) {
					// The grid is cleared before the null check: a null result leaves it empty
					// with its visibility unchanged, an empty list hides it, and a non-empty list
					// fills and shows it.
					monthrecgridadapter.clear();
						if(recommends!=null){
							if(recommends.size()>0){
								monthrecgridadapter.addAll(recommends);	
								gridview_recom.setVisibility(View.VISIBLE);	
							}else{
								gridview_recom.setVisibility(View.GONE);	
							}				
						}
					monthrecgridadapter.notifyDataSetChanged();
			}
		}
	
	
	/**景群*/
	public class GridViewAdapter extends BaseAdapter{
		private List<TuBiao> tubiaoList;
		Context mContext;	
		
		public GridViewAdapter(Context context,List<TuBiao> items) {
			mContext = context;
			tubiaoList=items;
		}


		/**
		 * Uses the ViewHolder pattern: a recycled row keeps its holder in the view tag, so views
		 * are looked up only when a row is first inflated. Each bind sets the title and passes a
		 * placeholder drawable with the item's icon to setImageRoundLoader.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if(convertView ==null){
				convertView =View.inflate(mContext, R.layout.picture_item, null);		
				mViewHolder = new ViewHolder();
				mViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				mViewHolder.title= (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder =(ViewHolder) convertView.getTag();
			}
			mViewHolder.title.setText(tubiaoList.get(position).getIconName());
			setImageRoundLoader(mContext, R.drawable.tab_icon_attractions_tickets, 0, mViewHolder.image, tubiaoList.get(position).getIcon());
			return convertView;
		}

		/**
		 * Row count is the size of the list given to the constructor, so that list must be
		 * non-null.
		 */
		@Override
		public int getCount() {
			return tubiaoList.size();
		}

		/**
		 * getItem always returns null and getItemId always 0, so item data can only be read from
		 * the list passed in.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		private final class ViewHolder {
			ImageView image;
			TextView title;
		}
	}



	/**
	 * Spot tab query: searches category "1" with mRefresh1's page and page size of 10.
	 */
	class getTicketListTask extends CommonAsyncTask<List<ListInfo>> {

		public getTicketListTask(Context context) {
			super(context);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,
		HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi()
					.getSearchResultList("1", "热门", 0, 0, mRefresh1.page, mRefresh1.getAvgpage(),
							orderBy, categoryId, areaID, isFree, "");// 1是景点的分类
		}

		@Override
		public void onAfterDoInBackgroup(List<ListInfo> tickets) {

			// Only the spot list is cleared, so a reload while the hotel or food tab is shown (or a
			// task that finishes late) leaves the list that is currently shown as it is.
			ticketListAdapter.clear();

			if (tickets != null && tickets.size() > 0) {

				ticketListAdapter.addAll(tickets);				
				ticketListAdapter.notifyDataSetChanged();

			} else {

				ticketListAdapter.clear();
			}
			// All three adapters are notified whichever list changed, so redraws do not depend on
			// which tab is showing.
			hotellistadapter.notifyDataSetChanged();
			luyou_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Food tab query; it takes no paging arguments, so mRefresh2 does not affect the request.
	 */
	class QueryClassicTask extends CommonAsyncTask<List<DetailInfo>> {
		public QueryClassicTask(Context context) {
			super(context);
		}

		@Override
		public List<DetailInfo> onDoInBackgroup() throws NetworkUnavailableException,
		HttpApiException, HttpParseException {
			// The result replaces the food list contents when the callback runs.
			return ((HttpApi) mApplication.getApi()).QuerFoodpertop();
		}

		@Override
		public void onAfterDoInBackgroup(List<DetailInfo> details) {

			// As in the ticket task, only the food list is cleared.
			luyou_listadapter.clear();

			if (details != null && details.size() > 0) {

				luyou_listadapter.addAll(details);
			}

			hotellistadapter.notifyDataSetChanged();
			luyou_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Hotel tab query: same search as the spot tab but for category "3" and with an empty category
	 * filter, using mRefresh3 paging.
	 */
	class getHotellistTask extends CommonAsyncTask<List<ListInfo>> {

		public getHotellistTask(Context context) {
			super(context);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
		HttpParseException {
			// 热门，3是酒店的分类id
			return ZHApplication.getInstance().getApi().getSearchResultList("3", "热门", 0, 0,
					mRefresh3.page, mRefresh3.getAvgpage(), orderBy, "", areaID, isFree, "");
		}

		@Override
		public void onAfterDoInBackgroup(List<ListInfo> hotels) {

			// As in the ticket task, only the hotel list is cleared.
			hotellistadapter.clear();

			if (hotels != null && hotels.size() > 0) {

				hotellistadapter.addAll(hotels);
			}
			// A null or empty result leaves the hotel list empty after the clear above.
			hotellistadapter.notifyDataSetChanged();
			luyou_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();
		}
	}
 	/**
 	 * If the shop app's package is installed, a VIEW intent with a custom-scheme URI hands the
 	 * shop page to that app; otherwise a toast is shown and the shop page opens in the in-app web
 	 * view.
 	 */
 	private void openTaobaoShopping() {
		if (checkPackage(getActivity(), "com.taobao.taobao")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			String url ="taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=100000001";
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			startActivity(intent);
		} else {
			ActivityUtil.showToastView(getActivity(), "还未安装淘宝客户端!");
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebViewActivity.class);
			intent.putExtra("title", "特产商城");
			intent.putExtra("url", "https://shop100000001.shop.example/shop/view_shop.htm?spm=a1z10.1-c.w5001-16657201976.4.45ee61bb3NvSp5&mytmenu=mdianpu&user_number_id=100000002&scene=taobao_shop");
			startActivity(intent);
		}
	}
	
	
	/**
	 * Opens a URL in the in-app web view from any context; the context must be able to start an
	 * activity.
	 */
	public static void open(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	/**
	 * Returns false for a null or empty package name. Otherwise asks the package manager for the
	 * application info and returns true if found; NameNotFoundException means the package is not
	 * installed and yields false.
	 */
	public static boolean checkPackage(Context context, String pageName) {
		if (pageName == null || "".equals(pageName))
			return false;
		try {
			// The GET_UNINSTALLED_PACKAGES flag also matches apps that were uninstalled but kept
			// their data.
			context.getPackageManager().getApplicationInfo(pageName,PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
			
	 
	/**
	 * Fetches the news headlines for the scrolling strip next to the tourist image.
	 */
	class GetZiXunListTask extends CommonAsyncTask<List<Ad>> {

		public GetZiXunListTask(Context context) {
			super(context);
		}

		@Override
		public List<Ad> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return lapp.getApi().getZiXunList();
		}
		@Override
		public void onAfterDoInBackgroup(List<Ad> ads) {
			// Only a non-empty result replaces the strip's data; null or empty keeps the previous
			// headlines.
			if(ads!=null && ads.size()>0){
				LogUtil.ERROR("v"+ads.size());
				myzixun.setData(ads);
			}
		}
		
	}
	
	 
	@Override
	protected void initData() {
		// Registered on the host activity here and unregistered in onDestroy; the two calls must
		// stay paired, since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		getActivity().registerReceiver(refresh_reciver, new IntentFilter(ActionCode.INTENT_REFRESH_MAINDATA));
 	}
	
	 /**
	  * Any broadcast with the main-data refresh action reloads every home section through
	  * refreshData.
	  */
	 private BroadcastReceiver refresh_reciver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshData();
			}
		};
		
	 
	@Override
	public void onDestroy() {
		// Unregisters before the base class finishes destroying the fragment, while getActivity()
		// still returns the host.
		getActivity().unregisterReceiver(refresh_reciver);
		super.onDestroy();
	}	
	
}
