/*
 * Shows a guide-tour detail screen. A background task loads the tour by id, and the response fills
 * the text, image and three selection grids for price level, date and time slot. The three
 * position fields are shared with the grid adapters: click listeners change them and call notify,
 * and each adapter reads them in getView to pick its colours. initUI preselects defaults from the
 * response, and the order button sends the chosen values on only when all three are set and the
 * user is logged in. A failed load shows a FailedView whose retry image calls initData again.
 */
package com.beldeto.zouyizou.zgaopeng;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.adapter.Food_per_ListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.service.GuideFrPlayerService;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.beldeto.zouyizou.view.FailedView;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.beldeto.zouyizou.zgaopeng.TravelManagerDetailInfo.DateList;
import com.beldeto.zouyizou.zgaopeng.TravelManagerDetailInfo.PriceList;
import com.zenronor.zouyizou.R;

import java.util.List;

public class TravelManagerDetailActivity extends BaseCommonActivityWithFragment {

	private View hotel_picture;
	private View zan_layout;
	private View traffic_layout;
	private TextView hotel_recommondreason;
	private TextView hotel_intrc;
	private View address_layout;
	private View side_layout;
	private View order_note;
	private View tel_call_layout;
	private ImageView detail_view_go;
	private TextView text_open_time,adress,tel,order_note_text;
	private boolean isShow=true;
	private ImageView hotel_detail_img;
	private TextView hotel_detail_name,order_total_number;
	private Food_per_ListAdapter food_per_listadapter;
	private ListView eat_list;
	private ScrollView  scroll_layout;
	private FailedView failedView;
	private View ask_layout;
	private View btn_guide_way;
	private View btn_order_layout;
	private String guideTourId;
	
	/**
	 * Selected indexes for the level, date and time grids. -1 means nothing is chosen. The
	 * adapters compare positions against these to decide which cell is drawn red, and ordering
	 * needs all three to be set. Each screen keeps its own, so a screen opened on top leaves them
	 * as they were; preparedCreate resets them.
	 */
	private int LEVEL_POSITION = -1 ;
	private int DATE_POSITION = -1 ;
	private int TIME_POSITION = -1 ;
	private GridView mLevel;
	private GridView mDate;
	private GridView mTime;
	private PriceScopeAdapter mPriceScopeAdapter;
	private DateChoiceAdapter mDateChoiceAdapter;
	private TimeChoiceAdapter mTimeChoiceAdapter;
	private TextView mGuideNumTextView;
	private TextView mHaveChoiceTextView;
	private TopTitleLayout topTitleLayout ;
	private String guideTourName;
	private String categoryName ;
	private String foodId; 
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.travel_manager_detail_activity_layout);
		LEVEL_POSITION = DATE_POSITION = TIME_POSITION = -1;
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		btn_guide_way = findViewById(R.id.btn_guide_way);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("解说详情");
		
		// The starting intent must carry extras, because getExtras() is dereferenced straight
		// away. guideTourId is the key used both for the detail request and for the ask screen.
		foodId = getIntent().getExtras().getString("shopId");
		guideTourId = getIntent().getExtras().getString("guideTourId");
		guideTourName = getIntent().getExtras().getString("guideTourName");
	}
	
	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout.getLeftButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes any failure popup still attached to the title bar before the activity
				// goes away.
				failedView.closePopupwindow();
				finish();
			}
		});
		
		food_per_listadapter = new Food_per_ListAdapter(TravelManagerDetailActivity.this) ;

		eat_list = (ListView) findViewById(R.id.eat_list) ;
		
		eat_list.setAdapter(food_per_listadapter) ;
		
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
			topTitleLayout.getRight_first_image().setVisibility(View.INVISIBLE);
			topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.details_top_collection);
		topTitleLayout.getRightButton().setVisibility(View.INVISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
		detail_view_go = (ImageView) findViewById(R.id.detail_view_go);

		order_note = findViewById(R.id.order_note);

		zan_layout = findViewById(R.id.zan_layout);
		
		text_open_time = (TextView) findViewById(R.id.text_open_time);
		adress = (TextView) findViewById(R.id.adress);
		tel = (TextView) findViewById(R.id.tel);
		order_note_text = (TextView) findViewById(R.id.order_note_text);
		hotel_intrc = (TextView) findViewById(R.id.hotel_intrc);
		hotel_detail_name = (TextView) findViewById(R.id.hotel_detail_name) ;
		hotel_detail_img = (ImageView) findViewById(R.id.hotel_detail_img) ;
		hotel_picture = findViewById(R.id.hotel_picture);
		side_layout = findViewById(R.id.side_layout);
		traffic_layout = findViewById(R.id.traffic_layout);
		ask_layout = findViewById(R.id.ask_layout);
		address_layout = findViewById(R.id.address_layout);
		tel_call_layout = findViewById(R.id.tel_call_layout);
		order_total_number = (TextView) findViewById(R.id.order_total_number) ;
		mGuideNumTextView = (TextView) findViewById(R.id.travel_manager_detail_guider_num_textview);
		mHaveChoiceTextView = (TextView) findViewById(R.id.travel_manager_detail_have_choice_textview);
		mLevel = (GridView) findViewById(R.id.travel_manager_detail_level_gridview);
		mPriceScopeAdapter = new PriceScopeAdapter(this);
		mLevel.setAdapter(mPriceScopeAdapter);
		mDate = (GridView) findViewById(R.id.travel_manager_detail_date_gridview);
		mDateChoiceAdapter = new DateChoiceAdapter(this);
		mDate.setAdapter(mDateChoiceAdapter);
		mTime = (GridView) findViewById(R.id.travel_manager_detail_time_gridview);
		mTimeChoiceAdapter = new TimeChoiceAdapter(this);
		mTime.setAdapter(mTimeChoiceAdapter);
		
		hotel_recommondreason = (TextView) findViewById(R.id.hotel_recommondreason) ;
		if (!StringUtil.isEmpty(categoryName)) {
			hotel_recommondreason.setText(categoryName) ;
		}
		// The failure view is anchored on the title layout. Its image starts its animation and
		// then re-runs initData, which starts a new load task and sets the grid listeners again;
		// each setter replaces the earlier listener.
		failedView=new FailedView(this, topTitleLayout);
		failedView.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				failedView.imageView.start();
				initData();
			}
		});
	
		
		findViewById(R.id.food_detail_layout_suspend_top_button).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scrolls the whole page back to the top.
				scroll_layout.smoothScrollTo(0, 0);
				
			}
		});
		
	}
	
	@Override
	protected void initData() {
		// The task runs asynchronously, so the grids are still empty when these listeners are
		// attached. They only act once initUI has filled the adapters.
		new GetTravelManagerDetailTask(this, R.string.loading).execute() ;
		mLevel.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any level can be chosen, because a price level has no bookable flag. The summary
				// line is rebuilt from the new level name and the current date.
				LEVEL_POSITION = position;
				mPriceScopeAdapter.notifyDataSetChanged();
				setOrderButtonCan();
				mHaveChoicedLevel = mPriceScopeAdapter.getItem(position).getPriceName();
				setHaveChoicedDate(mHaveChoicedLevel, mHaveChoicedDate);
			}
		});
		mDate.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A date is selected only if at least one of its slots has isOrder "1". The first
				// such slot becomes TIME_POSITION, and the time grid is refilled with this date's
				// slots. For slots flagged "0","1","1", TIME_POSITION becomes 1. If no slot is
				// bookable, the previous date, time grid and summary stay unchanged.
				boolean isNoChoice = true;
				DateList date = mDateChoiceAdapter.getItem(position);
				List<TimeList> timeLists = date.getDurationList();
				for (int i = 0; i < timeLists.size(); i++) {
					if (timeLists.get(i).getIsOrder().equals("1")) {
						isNoChoice = false;
						TIME_POSITION = i;
						mTimeChoiceAdapter.clear();
						mTimeChoiceAdapter.addAll(timeLists);
						break;
					}
				}
				if (!isNoChoice) {
					DATE_POSITION = position;
					mHaveChoicedDate = mDateChoiceAdapter.getItem(position).getGuideDate();
					setHaveChoicedDate(mHaveChoicedLevel, mHaveChoicedDate);
					// TIME_POSITION here is the index just set in the loop, so the count matches
					// the first bookable slot of the new date.
					setHaveChoicedGuideNum(mTimeChoiceAdapter.getItem(TIME_POSITION).getGuideNum());
				}
				mDateChoiceAdapter.notifyDataSetChanged();
				mTimeChoiceAdapter.notifyDataSetChanged();
				setOrderButtonCan();
			}
		});
		mTime.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Slots not flagged "1" are ignored, but the button colour is still refreshed.
				if (mTimeChoiceAdapter.getItem(position).getIsOrder().equals("1")) {
					TIME_POSITION = position;
					mTimeChoiceAdapter.notifyDataSetChanged();
					setHaveChoicedGuideNum(mTimeChoiceAdapter.getItem(position).getGuideNum())	;
				}
				setOrderButtonCan();
			}
		});
		
	}
	
	/**
	 * Runs on the UI thread once the task returns a non-null result. It copies the text fields and
	 * fills the three grids. It then picks the default level, date and slot and wires the click
	 * handlers that depend on the loaded info.
	 */
	private void initUI(final TravelManagerDetailInfo info) {
		adress.setText(info.getAddress()) ;
		tel.setText(info.getContactNumber()) ;
		order_note_text.setText(info.getBuyRule());
		hotel_intrc.setText(info.getIntroduction());
		hotel_detail_name.setText(info.getGuideTourName());
		// The image is requested only for a non-empty URL; default_big is the placeholder.
		if(!TextUtils.isEmpty(info.getImg1())){
			CacheImageUtil.setCacheImageLoad(TravelManagerDetailActivity.this, R.drawable.default_big, 0, hotel_detail_img, info.getImg1()) ;
		}
		((TextView)findViewById(R.id.travel_manager_detail_price_textview)).setText("¥"+info.getMinPrice() + "-" + info.getMaxPrice());	
		address_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(TravelManagerDetailActivity.this,
						GDAddressLocationMapActivity.class);
				// The map screen gets the coordinates plus a two-line label with the tour name and
				// address.
				intent.putExtra("lat", info.getLatitude());
				intent.putExtra("lon", info.getLongitude());
				intent.putExtra("fromtype", "12");
				intent.putExtra("name", "店铺名称：" + info.getGuideTourName()
						+ "\n店铺地址：" + info.getAddress());
				startActivity(intent);
			}
		});
		// The first price level is preselected whenever the list is non-empty.
		if (info.getGuideBasicPriceList() != null && info.getGuideBasicPriceList().size() > 0) {
			mPriceScopeAdapter.addAll(info.getGuideBasicPriceList());
			LEVEL_POSITION = 0;
			mHaveChoicedLevel = info.getGuideBasicPriceList().get(LEVEL_POSITION).getPriceName();
			mPriceScopeAdapter.notifyDataSetChanged();
		}
		final List<DateList> dateList = info.getGuideDateList();
		if (dateList != null  && dateList.size() > 0) {
			mDateChoiceAdapter.addAll(dateList);
			// Every date and slot is scanned with no break, so the last date holding a bookable
			// slot wins. For example, if dates 0 and 2 both have one, DATE_POSITION ends at 2. The
			// TIME_POSITION set here is overwritten below by the first bookable slot of that date.
			for (int i = 0; i < dateList.size(); i++) {
				for (int j = 0; j < dateList.get(i).getDurationList().size(); j++) {
					if (dateList.get(i).getDurationList().get(j).getIsOrder().equals("1")) {
						DATE_POSITION = i;
						TIME_POSITION = j;
						mHaveChoicedDate = dateList.get(i).getGuideDate();
					}
				}
			}
			mDateChoiceAdapter.notifyDataSetChanged();
		}
		// The time grid is filled only with the chosen date's slots. Its first slot flagged "1"
		// becomes the selection and sets the guide count.
		if (DATE_POSITION != -1) {
			List<TimeList> timeList = dateList.get(DATE_POSITION).getDurationList();
			if (timeList != null && timeList.size() > 0) {
				mTimeChoiceAdapter.addAll(timeList);
				for (int i = 0; i < timeList.size(); i++) {
					if (timeList.get(i).getIsOrder().equals("1")) {
						TIME_POSITION = i;
						String guideNum = timeList.get(i).getGuideNum();
						setHaveChoicedGuideNum(guideNum);
						break;
					}
				}
				mTimeChoiceAdapter.notifyDataSetChanged();
			}
		}
		setHaveChoicedDate(mHaveChoicedLevel, mHaveChoicedDate);
		// Grey marks an incomplete selection. When all three are set, the layout's own background
		// is kept until a grid click calls setOrderButtonCan.
		if (LEVEL_POSITION == -1 || DATE_POSITION == -1 || TIME_POSITION == -1) {
			btn_guide_way.setBackgroundResource(R.drawable.shape_bg_gray);
		}
		btn_guide_way.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing until all three selections exist. Without login, the login
				// screen opens and the user must tap again after returning.
				if (LEVEL_POSITION != -1 && DATE_POSITION != -1 && TIME_POSITION != -1) {
					if (!ZHApplication.getInstance().getIslogin()) {
						Intent intent = new Intent(TravelManagerDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					}else {
						Intent intent = new Intent(TravelManagerDetailActivity.this, TravelGuiderOrderActivity.class);
						intent.putExtra("guideTourId", guideTourId);
						// Each extra is read from the adapters at the current positions. totalPay
						// is the chosen level's preferential price, not the min/max range shown
						// above.
						intent.putExtra("priceId", mPriceScopeAdapter.getItem(LEVEL_POSITION).getPriceId());
						intent.putExtra("guideTourName", guideTourName);
						intent.putExtra("priceName", mPriceScopeAdapter.getItem(LEVEL_POSITION).getPriceName());
						intent.putExtra("guideDate", mDateChoiceAdapter.getItem(DATE_POSITION).getGuideDate());
						intent.putExtra("startTime", mTimeChoiceAdapter.getItem(TIME_POSITION).getStartTime());
						intent.putExtra("endTime", mTimeChoiceAdapter.getItem(TIME_POSITION).getEndTime());
						intent.putExtra("simpleGuideDate",mDateChoiceAdapter.getItem(DATE_POSITION).getSimpleGuideDate());
						intent.putExtra("totalPay", mPriceScopeAdapter.getItem(LEVEL_POSITION).getPreferentialPrice());
						startActivity(intent);
					}
				}
			}
		});
		tel_call_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation first. On yes it stops both guide audio player services,
				// then opens the call intent for the contact number.
				ActivityUtil.showConfrimDialog(
						TravelManagerDetailActivity.this, "是否拨打电话？",
						new DialogOnPositiveListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								Intent intent_first = new Intent(
										TravelManagerDetailActivity.this,
										GuideAcPlayerService.class);
								stopService(intent_first);
								Intent intent_second = new Intent(
										TravelManagerDetailActivity.this,
										GuideFrPlayerService.class);
								stopService(intent_second);
								startActivity(IntentUtil.getCallIntent(info
										.getContactNumber()));

							}
						});

			}
		});
		
order_note.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isShow starts true, so the first tap hides the booking notes and switches the
				// arrow icon; the next tap shows them again.
				if(isShow){
					isShow=false;
					order_note_text.setVisibility(View.GONE);
					detail_view_go.setImageResource(R.drawable.details_go);
				}else{
					isShow=true;
					order_note_text.setVisibility(View.VISIBLE);
					detail_view_go.setImageResource(R.drawable.details_drop_down);
				}
				
			}
		});
ask_layout.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Intent intent_ask = new Intent(TravelManagerDetailActivity.this,
				CommonAskActivity.class);
		// The tour id is passed under the ask screen's shop-id key.
		intent_ask.putExtra(CommonAskActivity.INTENT_SHOP_ID, guideTourId);
		startActivity(intent_ask);
		
	}
});
		
		
	}
	
	/**
	 * Loads the tour detail off the main thread through the application's API object. Network,
	 * HTTP and parse failures each show the failure popup.
	 */
	class GetTravelManagerDetailTask extends CommonAsyncTask<TravelManagerDetailInfo> {

		public GetTravelManagerDetailTask(Context context, int descrip_text) {
			super(context, descrip_text);
			
		}

		@Override
		public void onAfterDoInBackgroup(TravelManagerDetailInfo result) {
			// A null result leaves the screen untouched and shows no popup.
			if (result != null) {
				failedView.closePopupwindow();
				initUI(result) ;
			}


		}

		@Override
		public TravelManagerDetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi()
					.getTravelManagerDetail(guideTourId);

		}

		@Override
		protected void onNetworkUnavailable() {
			failedView.showpopwindow();
		}

		@Override
		protected void onHttpRequestError() {
			failedView.showpopwindow();
		}

		@Override
		protected void onParseError() {
			failedView.showpopwindow();
		}

	}
	
	/**
	 * Renders price levels as tags. A new view is inflated on every call, and convertView is not
	 * reused. The cell at LEVEL_POSITION is drawn red with light text, and the others grey.
	 */
	private class PriceScopeAdapter extends BaseCacheListAdapter<PriceList> {
		Context mContext; 

		public PriceScopeAdapter(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.travel_manager_detail_price_tag, null);
			TextView price = (TextView) view.findViewById(R.id.travel_manager_detail_price_tag_textview);
			price.setText(getItem(position).getPriceName());
			if (position == LEVEL_POSITION) {
				price.setBackgroundResource(R.drawable.shape_bg_red_e3241c);
				price.setTextColor(Color.parseColor("#efefef"));
			}else {
				price.setBackgroundResource(R.drawable.shape_bg_gray_f5f5f5);
				price.setTextColor(Color.parseColor("#696969"));
			}
			return view;
		}
		
	}
	
	private class DateChoiceAdapter extends BaseCacheListAdapter<DateList> {
		Context mContext;
		
		public DateChoiceAdapter(Context context) {
			super(context);
			mContext = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.travel_manager_detail_price_tag, null);
			TextView date = (TextView) view.findViewById(R.id.travel_manager_detail_price_tag_textview);
			date.setText(getItem(position).getGuideDate());
			// Dark text marks a date with at least one slot flagged "1"; otherwise the text is
			// pale. An empty slot list leaves the inflated layout's own look.
			loop:for (int i = 0; i < getItem(position).getDurationList().size(); i++) {
				if (getItem(position).getDurationList().get(i).getIsOrder().equals("1")) {
					date.setBackgroundResource(R.drawable.shape_bg_gray_f5f5f5);
					date.setTextColor(Color.parseColor("#696969"));
					break loop;
				}else {
					date.setBackgroundResource(R.drawable.shape_bg_gray_f5f5f5);
					date.setTextColor(Color.parseColor("#e0e0e0"));
				}
			}
			// The selected date is drawn red whatever its slots' flags.
			if (position == DATE_POSITION) {
				date.setBackgroundResource(R.drawable.shape_bg_red_e3241c);
				date.setTextColor(Color.parseColor("#efefef"));
			}
			return view;
		}
	}
	
	/**
	 * Renders each slot as "start-end". The cell at TIME_POSITION is red, the rest grey.
	 */
	private class TimeChoiceAdapter extends BaseCacheListAdapter<TimeList> {
		Context mContext;
		
		public TimeChoiceAdapter(Context context) {
			super(context);
			mContext = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, R.layout.travel_manager_detail_price_tag, null);
			TextView time = (TextView) view.findViewById(R.id.travel_manager_detail_price_tag_textview);
			time.setText(getItem(position).getStartTime() + "-" + getItem(position).getEndTime());
			if (position == TIME_POSITION) {
				time.setBackgroundResource(R.drawable.shape_bg_red_e3241c);
				time.setTextColor(Color.parseColor("#efefef"));
			}else {
				time.setBackgroundResource(R.drawable.shape_bg_gray_f5f5f5);
				time.setTextColor(Color.parseColor("#696969"));
			}
			// This runs after the selection colouring, so a slot flagged "0" is drawn pale even at
			// TIME_POSITION. Flags other than "0" keep the normal look.
			if (getItem(position).getIsOrder().equals("0")) {
				time.setBackgroundResource(R.drawable.shape_bg_gray_f5f5f5);
				time.setTextColor(Color.parseColor("#e0e0e0"));
			}
			return view;
		}
	}
	
	/**
	 * Names shown in the summary line. The level is set from the first price level or a level
	 * click, and the date from initUI or a date click.
	 */
	String mHaveChoicedLevel;
	String mHaveChoicedDate;
	/**
	 * Orange only when level, date and time are all chosen, else grey. It mirrors the check the
	 * order button makes before acting.
	 */
	void setOrderButtonCan() {
		if (LEVEL_POSITION != -1 && DATE_POSITION != -1 && TIME_POSITION != -1) {
			btn_guide_way.setBackgroundResource(R.drawable.shape_bg_orange);
		}else {
			btn_guide_way.setBackgroundResource(R.drawable.shape_bg_gray);
		}
	}
	
	/**
	 * Builds e.g. "可预约讲解员3人" and colours the count. The span runs from the prefix length (6) to
	 * the prefix plus the raw guideNum length (7), covering "3". An empty count is displayed as 0.
	 */
	void setHaveChoicedGuideNum(String guideNum) {
		String text = "可预约讲解员";
		SpannableString spanStr=new SpannableString(text + (guideNum.equals("") ? 0 : guideNum) + "人");  
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff6633"));  
		spanStr.setSpan(span,text.length(), (text + guideNum).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);  
		mGuideNumTextView.setText(spanStr);
	}
	
	/**
	 * Wraps both values in quotes, e.g. "A" and "B" give 已选:"A" "B".
	 */
	void setHaveChoicedDate(String choiceName, String choiceDate) {
		mHaveChoiceTextView.setText("已选:" + "\"" + choiceName + "\"" + " " + "\"" + choiceDate + "\"");
	}
	
}
