/*
 * Shows places near a given point in five pull-to-refresh lists, one per category, with a radio
 * group choosing which list is visible. preparedCreate reads coordinates and flags from the
 * launching Intent, initView binds views and adapters and loads a starting list, and initData
 * wires item clicks, pull gestures and tab switches. Each list has its own RefreshInfo and a
 * BaseListAsyncTask subclass that queries the app API using the activity's shared fields. When a
 * load finishes it empties all five adapters and fills only its own, and the type field, which
 * tracks the list last chosen, is handed to the map screen.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.Entertainment.EntertainMentDetailActivity;
import com.beldeto.zouyizou.adapter.EnListAdapter;
import com.beldeto.zouyizou.adapter.Home_Food_ListAdapter;
import com.beldeto.zouyizou.adapter.HotelListAdapter;
import com.beldeto.zouyizou.adapter.TicketListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.hotel.HotelDetailActivity;
import com.beldeto.zouyizou.map.GD_mapActivity;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class NearByActivity extends BaseCommonActivityWithFragment{
	/**
	 * Its checked button decides which list is shown; the switch in initData maps each button id
	 * to a list and an indicator.
	 */
	private RadioGroup neaRadioGroup;
	/**
	 * Indicator views under the tabs; each tab case makes exactly one VISIBLE and the rest
	 * INVISIBLE, so the row keeps its layout space.
	 */
	private TextView pic_line_one;
	private TextView pic_line_two;
	private TextView pic_line_three;
	private TextView pic_line_four;
	/**
	 * Its label is set in initView from the incoming type, and its tab may show hotels instead of
	 * tickets.
	 */
	private RadioButton ticket_hotelRadioButton;// 一个景点还是酒店界面 
	private RadioButton entRadioButton;
	private RadioButton da_foodRadioButton;
	private RadioButton sp_giftRadioButton;
	
	private TopTitleLayout topTitleLayout;// 返回 布局
	/**
	 * One adapter per list; the gift list reuses TicketListAdapter for its rows.
	 */
	private TicketListAdapter ticketListAdapter;
	private Home_Food_ListAdapter home_food_listadapter;
	private HotelListAdapter hotellistadapter;
	private EnListAdapter enlistadapter;
	private TicketListAdapter specail_giftlistadapter;
	/**
	 * Every tab branch and the start-up branch leave exactly one of these five lists VISIBLE and
	 * the other four GONE.
	 */
	private PullToRefreshListView ticket_ResultList;
	private PullToRefreshListView da_foodResultList;
	private PullToRefreshListView hotelResultList;
	private PullToRefreshListView ent_ResultList;
	private PullToRefreshListView sp_gift_ResultList;
	/**
	 * Paging state per list: 1 tickets, 2 food, 3 hotels, 4 entertainment, 5 gifts. Each task
	 * reads page and getAvgpage() from its own object when it builds the request.
	 */
	private RefreshInfo mRefresh1 = new RefreshInfo();
	private RefreshInfo mRefresh2 = new RefreshInfo();
	private RefreshInfo mRefresh3 = new RefreshInfo();
	private RefreshInfo mRefresh4 = new RefreshInfo();
	private RefreshInfo mRefresh5 = new RefreshInfo();
	/**
	 * Filled in preparedCreate; getDoubleExtra yields 0.0 for a missing extra, so a launch without
	 * coordinates queries around 0,0.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * Set once from ZHConstant.QUAN_SHI_DISTRIC and passed to every search call.
	 */
	private String areaID;

	private ZHApplication zhAPP = ZHApplication.getInstance();
	/**
	 * Code of the list currently shown: "10" tickets, "11" hotels, "12" food, "13" entertainment,
	 * "14" gifts. The map button sends it.
	 */
	private String type;
	
	/**
	 * Passed as they stand to every search call made by the five tasks.
	 */
	private int orderBy;
	private String categoryId;
	private String isFree;
	/**
	 * fromWay and fromway come from two different Intent extras, "fromWay" and "fromway"; the
	 * first picks the title, the second whether the gift tab loads tickets.
	 */
	private String fromWay;
	private String fromway;


	/**
	 * Keeps the caller's type before initView rewrites type; every tab handler compares against
	 * this copy, not against type.
	 */
	private String fromType;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// initView's start-up branch relies on type and fromway being read here.
		this.setContentView(R.layout.activity_neay_by);
		
		this.latitude = getIntent().getDoubleExtra("lat", 0.000000);
		this.longitude = getIntent().getDoubleExtra("long", 0.000000);
		this.type  = getIntent().getStringExtra("type");
		fromway = getIntent().getStringExtra("fromway");
		this.areaID = ZHConstant.QUAN_SHI_DISTRIC;
	}
	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_near_by);
		topTitleLayout.getLeftButton().setImageResource(R.drawable.back);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		fromWay= getIntent().getStringExtra("fromWay");
		// StringUtil.isEmpty is checked before equals so a missing extra falls through to the
		// default title.
		if(!StringUtil.isEmpty(fromWay)&&fromWay.equals("menu")){
			topTitleLayout.getTitleView().setText("秦淮礼物");
		}else {
			topTitleLayout.getTitleView().setText("周边");
		}
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setImageResource(R.drawable.scenery_map);
		neaRadioGroup = (RadioGroup) findViewById(R.id.near_by_group);
		ticket_hotelRadioButton = (RadioButton) findViewById(R.id.near_by_tickets);
		entRadioButton = (RadioButton) findViewById(R.id.near_by_fun);
		da_foodRadioButton = (RadioButton) findViewById(R.id.near_by_food);
		sp_giftRadioButton = (RadioButton) findViewById(R.id.near_by_special);
		
		pic_line_one = (TextView) findViewById(R.id.pic_line_one);
		pic_line_two = (TextView) findViewById(R.id.pic_line_two);
		pic_line_three = (TextView) findViewById(R.id.pic_line_three);
		pic_line_four = (TextView) findViewById(R.id.pic_line_four);
		
		// Every list requests 10 rows per page; this runs before the first task is created, since
		// each task reads getAvgpage() for its request.
		this.mRefresh1.setAvgpage(10);
		this.mRefresh2.setAvgpage(10);
		this.mRefresh3.setAvgpage(10);
		this.mRefresh4.setAvgpage(10);
		this.mRefresh5.setAvgpage(10);
		
		ticket_ResultList = (PullToRefreshListView) findViewById(R.id.ticket_ResultList);
		da_foodResultList = (PullToRefreshListView) findViewById(R.id.da_foodResultList);
		hotelResultList = (PullToRefreshListView) findViewById(R.id.hotelResultList);
		ent_ResultList = (PullToRefreshListView) findViewById(R.id.ent_ResultList);
		sp_gift_ResultList = (PullToRefreshListView) findViewById(R.id.sp_gift_ResultList);
		
		// Adapters are attached before any load starts, so each task's onAfterRefresh already has
		// every adapter to clear and fill.
		ticketListAdapter = new TicketListAdapter(this);
		ticket_ResultList.setAdapter(ticketListAdapter);
		 
		home_food_listadapter = new Home_Food_ListAdapter(this);
		da_foodResultList.setAdapter(home_food_listadapter);
		
		hotellistadapter = new HotelListAdapter(this);
		hotelResultList.setAdapter(hotellistadapter);
		 
		enlistadapter = new EnListAdapter(this);
		ent_ResultList.setAdapter(enlistadapter);
		
		specail_giftlistadapter = new TicketListAdapter(this);
		sp_gift_ResultList.setAdapter(specail_giftlistadapter);

		// Example: type "10" gives fromType "10" and type "11", relabels the first tab and loads
		// and shows the hotel list; any other value gives type "10" and the ticket list.
		// type.equals needs the Intent to carry a "type" extra.
		fromType=type;
		if (type.equals("10")) {
			type="11";
			ticket_hotelRadioButton.setText("民宿");
			refreshhotelResultListData();
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.VISIBLE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
			ticket_ResultList.setVisibility(View.GONE);
		}else{
			type="10";
			ticket_hotelRadioButton.setText("景点");
			refreshTicketsData();
			da_foodResultList.setVisibility(View.GONE);
			hotelResultList.setVisibility(View.GONE);
			ent_ResultList.setVisibility(View.GONE);
			sp_gift_ResultList.setVisibility(View.GONE);
			ticket_ResultList.setVisibility(View.VISIBLE);
		}

		// With fromway "9" the gift tab is relabelled, and its case in initData loads the ticket
		// list with type "10" instead of gifts.
		if (fromway!=null&&fromway.equals("9")) {
			sp_giftRadioButton.setText("景点");
		}
		
		
		// The map receives type as it is at click time, so after the fun tab loads entertainment
		// it carries "13".
		topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(NearByActivity.this,GD_mapActivity.class);
				intent.putExtra(GD_mapActivity.INTENT_TYPE, type);
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void initData() {
		// Each click handler reads the tapped row from its own list's adapter by position and
		// passes its id to the detail screen.
		ticket_ResultList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// 跳转到门票页面 
				Intent intent = new Intent();
				intent.setClass(NearByActivity.this, NewTicketsDetailActivity.class);
				intent.putExtra("shopId", ticketListAdapter.getItem(position).getShopId());
				startActivity(intent);
			}
			
		});
		sp_gift_ResultList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent intent = new Intent();
				// Gift rows use TicketListAdapter but open XCTicketsDetailActivity, not
				// NewTicketsDetailActivity.
				intent.setClass(NearByActivity.this, XCTicketsDetailActivity.class);
				intent.putExtra("shopId", specail_giftlistadapter.getItem(position).getShopId());
				startActivity(intent);
			}
			
		});
		// Food rows pass both shopId and categoryName to the detail screen.
		da_foodResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(NearByActivity.this, LSFoodDetailActivity.class);
				// 点击跳转到 美食 详情  
				intent.putExtra("shopId", home_food_listadapter.getItem(position).getShopId());
				intent.putExtra("categoryName",home_food_listadapter.getItem(position).getCategoryName());
				startActivity(intent);
			}
		});
		// Hotel rows send the id under "hotelId" rather than "shopId".
		hotelResultList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent intent = new Intent();
				// 点击跳转到 酒店 详情 
				intent.putExtra("hotelId", hotellistadapter.getItem(position).getShopId());
				intent.setClass(NearByActivity.this, HotelDetailActivity.class);
				startActivity(intent);
			}
			
		});
		ent_ResultList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent intent = new Intent();
				// 点击跳转到 娱乐 详情 
				intent.setClass(NearByActivity.this, EntertainMentDetailActivity.class);
				intent.putExtra("shopId", enlistadapter.getItem(position).getShopId());
				startActivity(intent);
			}
			
		});
		// For every list, a header pull calls the refresh method and a footer pull calls the
		// matching load-more method, both sharing that list's RefreshInfo.
		da_foodResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {// 添加list 数据 PullToRefreshListView 的实现 
			@Override
			public void onHeaderRefresh() {
				refreshda_foodResultListData();
			} 

			public void onFooterRefresh() {
				getda_foodResultListMore();
			}
		});
		hotelResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {// 添加list 数据 PullToRefreshListView 的实现 
			@Override
			public void onHeaderRefresh() {
				refreshhotelResultListData();
			} 

			public void onFooterRefresh() {
				gethotelResultListMore();
			}
		});
		ent_ResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {// 添加list 数据 PullToRefreshListView 的实现 
			@Override
			public void onHeaderRefresh() {
				refreshent_ResultListData();
			} 

			public void onFooterRefresh() {
				getent_ResultListMore();
			}
		});
		
		sp_gift_ResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {// 添加list 数据 PullToRefreshListView 的实现 
			@Override
			public void onHeaderRefresh() {
				refreshsp_gift_ResultListData();
			} 

			public void onFooterRefresh() {
				getsp_gift_ResultListMore();
			}
		});
		
		ticket_ResultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {// 添加list 数据 PullToRefreshListView 的实现 
			@Override
			public void onHeaderRefresh() {
				refreshTicketsData();
			} 

			public void onFooterRefresh() {
				getTicketsMore();
			}
		});
		
		// A tab whose own code equals fromType shows the hotel list instead of its own. Example:
		// with fromType "12", tapping food sets type "11" and reloads hotels, while tapping fun
		// sets "13" and loads entertainment. Indicators: tickets one, food two, fun three, gifts
		// four.
		neaRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.near_by_tickets:

					pic_line_one.setVisibility(View.VISIBLE);
					pic_line_two.setVisibility(View.INVISIBLE);
					pic_line_three.setVisibility(View.INVISIBLE);
					pic_line_four.setVisibility(View.INVISIBLE);

					// Same test as initView, so this tab restores the starting list and reloads it
					// from the first page.
					if (fromType.equals("10")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{
						type="10";
						refreshTicketsData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.GONE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.VISIBLE);
					}
					break;
				case R.id.near_by_fun:
					pic_line_one.setVisibility(View.INVISIBLE);
					pic_line_two.setVisibility(View.INVISIBLE);
					pic_line_three.setVisibility(View.VISIBLE);
					pic_line_four.setVisibility(View.INVISIBLE);

					if (fromType.equals("13")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{
						type="13";
						refreshent_ResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.GONE);
						ent_ResultList.setVisibility(View.VISIBLE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}
					break;
				case R.id.near_by_food:
					pic_line_one.setVisibility(View.INVISIBLE);
					pic_line_two.setVisibility(View.VISIBLE);
					pic_line_three.setVisibility(View.INVISIBLE);
					pic_line_four.setVisibility(View.INVISIBLE);
					if (fromType.equals("12")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{
						type="12";
						refreshda_foodResultListData();
						da_foodResultList.setVisibility(View.VISIBLE);
						hotelResultList.setVisibility(View.GONE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}

					break;

				case R.id.near_by_special:// 特色礼物 
					pic_line_one.setVisibility(View.INVISIBLE);
					pic_line_two.setVisibility(View.INVISIBLE);
					pic_line_three.setVisibility(View.INVISIBLE);
					pic_line_four.setVisibility(View.VISIBLE);
					// Three outcomes: fromType "14" shows hotels; otherwise fromway "9" shows
					// tickets with type "10"; otherwise gifts with type "14".
					if (fromType.equals("14")) {
						type="11";
						refreshhotelResultListData();
						da_foodResultList.setVisibility(View.GONE);
						hotelResultList.setVisibility(View.VISIBLE);
						ent_ResultList.setVisibility(View.GONE);
						sp_gift_ResultList.setVisibility(View.GONE);
						ticket_ResultList.setVisibility(View.GONE);
					}else{	
						if (fromway!=null&&fromway.equals("9")) {
							type="10";
							refreshTicketsData();
							da_foodResultList.setVisibility(View.GONE);
							hotelResultList.setVisibility(View.GONE);
							ent_ResultList.setVisibility(View.GONE);
							sp_gift_ResultList.setVisibility(View.GONE);
							ticket_ResultList.setVisibility(View.VISIBLE);
						}else {
							type="14";
							refreshsp_gift_ResultListData();
							da_foodResultList.setVisibility(View.GONE);
							hotelResultList.setVisibility(View.GONE);
							ent_ResultList.setVisibility(View.GONE);
							sp_gift_ResultList.setVisibility(View.VISIBLE);
							ticket_ResultList.setVisibility(View.GONE);
						}
					}

					break;
				}
			}
		});
	}
	
	/**
	 * 刷新list数
	 */
	private void refreshTicketsData(){
		// The flag is set on the shared mRefresh1 right before a new task starts, so the task sees
		// whether this run is a header refresh (true) or a footer load (false).
		mRefresh1.refresh = true;
		new getTicketListTask(this, ticket_ResultList, mRefresh1, ticketListAdapter, orderBy, categoryId, areaID).execute();
	}
	
	/**
	 * 获取更多list数据
	 */
	private void getTicketsMore(){
		// Same task and same mRefresh1 as the refresh path; only the flag differs.
		mRefresh1.refresh = false;
		new getTicketListTask(this, ticket_ResultList,mRefresh1, ticketListAdapter, orderBy, categoryId, areaID).execute();
	}
	
	/**
	 * 刷新list数
	 */
	private void refreshda_foodResultListData(){
		// Food list pair; mRefresh2 carries the flag and paging.
		mRefresh2.refresh = true;
		new getda_foodResultListListTask(this, da_foodResultList, mRefresh2, home_food_listadapter).execute();
	}
	
	/**
	 * 获取更多list数据
	 */
	private void getda_foodResultListMore(){
		mRefresh2.refresh = false;
		new getda_foodResultListListTask(this, da_foodResultList,mRefresh2, home_food_listadapter).execute();
	}
	
	/**
	 * Hotel list pair on mRefresh3; also called from initView and from any tab whose code equals
	 * fromType.
	 */
	private void refreshhotelResultListData(){
		mRefresh3.refresh = true;
		new getHotellistTask(this, hotelResultList, mRefresh3, hotellistadapter).execute();
	}
	private void gethotelResultListMore(){
		mRefresh3.refresh = false;
		new getHotellistTask(this, hotelResultList,mRefresh3, hotellistadapter).execute();
	}
	
	/**
	 * Entertainment list pair on mRefresh4.
	 */
	private void refreshent_ResultListData(){
		mRefresh4.refresh = true;
		new getEnListTask(this, ent_ResultList, mRefresh4, enlistadapter).execute();
	}
	private void getent_ResultListMore(){
		mRefresh4.refresh = false;
		new getEnListTask(this, ent_ResultList,mRefresh4, enlistadapter).execute();
	}
	
	/**
	 * Gift list pair on mRefresh5.
	 */
	private void refreshsp_gift_ResultListData(){
		mRefresh5.refresh = true;
		new getSpecail_giftListTask(this, sp_gift_ResultList, mRefresh5, specail_giftlistadapter).execute();
	}
	private void getsp_gift_ResultListMore(){
		mRefresh5.refresh = false;
		new getSpecail_giftListTask(this, sp_gift_ResultList,mRefresh5, specail_giftlistadapter).execute();
	}
	/**
	 * 景点list固定查询条件
	 *
	 */
	class getTicketListTask extends BaseListAsyncTask<ListInfo>{        
	  	/**
	  	 * Hands the list view, paging object and adapter to BaseListAsyncTask; the query itself
	  	 * reads the activity's fields.
	  	 */
	  	public getTicketListTask(Context context, PullToRefreshListView listView,RefreshInfo listRefresh, BaseListAdapter adapter, int orderBy, String categoryId, String sampleArea1) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			// Reads the activity's fields when it runs, using mRefresh1, the same object the
			// callers pass. Each task differs mainly in its first argument, "1" here and "2", "3",
			// "4" or "9" in the others; longitude precedes latitude.
			return ZHApplication.getInstance().getApi().getSearchResultList("1", "", longitude, latitude, mRefresh1.page,mRefresh1.getAvgpage(), orderBy, categoryId, areaID,isFree,"");
		}
		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			ticketListAdapter.clear();
			hotellistadapter.clear();
			enlistadapter.clear();
			specail_giftlistadapter.clear();
			home_food_listadapter.clear();
			if(v!=null && v.size()>0){
				ticketListAdapter.addAll(v);
				zhAPP.setTickets_address_list(v);
				ticketListAdapter.notifyDataSetChanged();
			}else {
				ticketListAdapter.clear();
			}
			hotellistadapter.notifyDataSetChanged();
			enlistadapter.notifyDataSetChanged();
			specail_giftlistadapter.notifyDataSetChanged();
			home_food_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(v);
		}
	}
	 // 美食list 数据加载 
	class getda_foodResultListListTask extends BaseListAsyncTask<ListInfo>{        
	  	/**
	  	 * Food task: queries with mRefresh2 and, when non-empty, fills home_food_listadapter and
	  	 * stores the rows via setFood_address_list.
	  	 */
	  	public getda_foodResultListListTask(Context context, PullToRefreshListView listView,RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getSearchResultList("2", "", longitude, latitude, mRefresh2.page, mRefresh2.getAvgpage(), orderBy, categoryId, areaID,isFree,"");
		}
		@Override
		protected void onAfterRefresh(List<ListInfo> v) {

			hotellistadapter.clear();
			enlistadapter.clear();
			specail_giftlistadapter.clear();
			home_food_listadapter.clear();
			ticketListAdapter.clear();
			
			if(v!=null && v.size()>0){
				zhAPP.setFood_address_list(v);
				home_food_listadapter.addAll(v);
			}
			hotellistadapter.notifyDataSetChanged();
			enlistadapter.notifyDataSetChanged();
			specail_giftlistadapter.notifyDataSetChanged();
			home_food_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();
			
			super.onAfterRefresh(v);
			
		}
		
	}
	// 酒店list 数据加载 
	class getHotellistTask extends BaseListAsyncTask<ListInfo>{        
	  	/**
	  	 * Hotel task: queries with mRefresh3 and, when non-empty, fills hotellistadapter and
	  	 * stores the rows via setHotel_address_list.
	  	 */
	  	public getHotellistTask(Context context, PullToRefreshListView listView,RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getSearchResultList("3", "", longitude, latitude, mRefresh3.page, mRefresh3.getAvgpage(), orderBy, categoryId, areaID,isFree,"");
		}
		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			hotellistadapter.clear();
			enlistadapter.clear();
			specail_giftlistadapter.clear();
			home_food_listadapter.clear();
			ticketListAdapter.clear();
			if(v!=null && v.size()>0){
				zhAPP.setHotel_address_list(v);
				hotellistadapter.addAll(v);
			}
			hotellistadapter.notifyDataSetChanged();
			enlistadapter.notifyDataSetChanged();
			specail_giftlistadapter.notifyDataSetChanged();
			home_food_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(v);
			
		}
		
	}	
	// 娱乐list数据加载 
	class getEnListTask extends BaseListAsyncTask<ListInfo>{        
	  	/**
	  	 * Entertainment task: queries with mRefresh4; when non-empty it fills enlistadapter and
	  	 * stores the rows via setEnt_address_list.
	  	 */
	  	public getEnListTask(Context context, PullToRefreshListView listView,RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getSearchResultList("4", "", longitude, latitude, mRefresh4.page, mRefresh4.getAvgpage(), orderBy, categoryId, areaID,isFree,"");
		}
		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			hotellistadapter.clear();
			enlistadapter.clear();
			specail_giftlistadapter.clear();
			home_food_listadapter.clear();
			ticketListAdapter.clear();
 
			if(v!=null && v.size()>0){
				zhAPP.setEnt_address_list(v);
				enlistadapter.addAll(v);
			}else {
				hotellistadapter.clear();
				enlistadapter.clear();
				specail_giftlistadapter.clear();
				home_food_listadapter.clear();
				
			}
			hotellistadapter.notifyDataSetChanged();
			enlistadapter.notifyDataSetChanged();
			specail_giftlistadapter.notifyDataSetChanged();
			home_food_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(v);
			
		} 
		
	}	
	// 特色礼物页面list 数据加载 
	class getSpecail_giftListTask extends BaseListAsyncTask<ListInfo>{        
	  	/**
	  	 * Gift task: queries with mRefresh5 and fills specail_giftlistadapter; rows open
	  	 * XCTicketsDetailActivity when tapped.
	  	 */
	  	public getSpecail_giftListTask(Context context, PullToRefreshListView listView,RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getSearchResultList("9", "", longitude, latitude, mRefresh5.page, mRefresh5.getAvgpage(), orderBy, categoryId, areaID,isFree,"");
		}
		@Override
		protected void onAfterRefresh(List<ListInfo> v) {
			hotellistadapter.clear();
			enlistadapter.clear();
			specail_giftlistadapter.clear();
			home_food_listadapter.clear();
			ticketListAdapter.clear();
			
			if(v!=null && v.size()>0){
				// Stored only for a non-empty result, like the other tasks, after all five
				// adapters were emptied above.
				zhAPP.setSp_address_list(v);
				specail_giftlistadapter.addAll(v);
			}
			hotellistadapter.notifyDataSetChanged();
			enlistadapter.notifyDataSetChanged();
			specail_giftlistadapter.notifyDataSetChanged();
			home_food_listadapter.notifyDataSetChanged();
			ticketListAdapter.notifyDataSetChanged();
			
			super.onAfterRefresh(v);
			
		} 
		
	}	
}
