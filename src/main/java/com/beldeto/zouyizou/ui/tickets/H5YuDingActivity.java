/*
 * Android screen that fills in and submits a booking order for a ticket, hotel stay or goods item.
 * initData starts a detail request, chosen by the "from" extra, and a contact-address request. The
 * detail task then calls initYudingView, which reads intent extras, sets up the quantity watcher,
 * date pickers and buttons, and shows or hides form sections by the "type" extra. Quantity, unit
 * price and shipping fields live on the activity; getlastPrice turns them into the totals shown,
 * and calendar results can change the unit price and the reserve dates. Picking a contact sets the
 * recipient fields. The submit button copies everything into one YuDingInfo that YudingTask posts,
 * and on success it opens the payment screen.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.wheel.WheelUtil;
import com.beldeto.core.view.wheel.WheelView;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.clander.CalendarActivity;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.CreatOrder;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.PriceList;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity;
import com.zenronor.zouyizou.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class H5YuDingActivity extends BaseCommonActivityWithFragment {

	/**
	 * Points at the instance whose preparedCreate ran last; getInstance hands it out.
	 */
	private static H5YuDingActivity mYuDingActivity;

	private EditText ed_txt_get_way;
	private EditText ed_txt_phone;
	private EditText ed_card_code;
	private EditText num_txt;
	private TextView txt_time;
	private TextView all_price;
	private TextView amount_all;
	private TextView txt_price;
	private TextView txt_sub;
	private TextView txt_getticket;
	private TextView yuding_title_name;
	private TextView txt_tip;
	private TextView txt_all_price;
	private TextView txt_dinggou;
	private TextView ticket_type;

	private TextView txt_dinggou_name;
	private TextView txt_card_type;
	private Button btn_order_reduce;
	private Button btn_order_add;
	private TextView tickets_type;
	private TopTitleLayout topTitleLayout;
	private View chuyou_choice_layout;
	private ListView listView;
	private RadioGroup kuaidi_radiogp;
	private RadioButton btn_0;
	private RadioButton btn_1;
	private TextView add_contact;
	private TextView kuaidifei;
	private TextView ziti;
	private TextView txt_kuaidi;
	private TextView txt_ziti;
	private String buyWay;
	private String ticketname;
	String txtnewprice;

	private String from;
	private String CategoryId;
	private String title;
	private String orderEndDate;// 最晚购买日期
	private String isCombine;// 是否可组合购买
	private String validDuration;// 有效时间
	private String validEndDate;
	private String validStartDate;
	private String validTime;
	private String contactPhone;
	private String address;
	private String getPerson;
	private String oldprice;
	private String fromtype;
	private String recordId;
	private String shopSeq;
	private String isValidateCredent;

	/**
	 * Free-shipping thresholds and freight. Only QueryDingDanDetailTask sets them, and
	 * getlastPrice reads them only when fromtype is "14".
	 */
	private Float manjianPrice;
	private int manjianNum;
	private Float kuaidiPrice;
	/**
	 * Unit price. It is set from the detail price in initYudingView and replaced by the price a
	 * calendar result returns.
	 */
	private float lastPrice;
	/**
	 * Index into card for the pre-checked row of the card-type dialog. It starts at 0, matching
	 * the default label set in initYudingView.
	 */
	private int cardTypeIndex;
	/**
	 * Detail record set by either detail task before initYudingView runs. The submit handler and
	 * YudingTask read its buy rule, goods id and validity fields.
	 */
	private DetailInfo info;
	/**
	 * Per-date prices, replaced by the "pricelist" extra. onActivityResult sorts it and walks it
	 * to price hotel nights.
	 */
	private List<PriceList> list = new ArrayList<PriceList>();
	/**
	 * One CreatOrder is reused. The submit handler clears orderInfo and adds it again, so the list
	 * holds exactly one entry however often the user submits.
	 */
	private ArrayList<CreatOrder> orderInfo = new ArrayList<CreatOrder>();
	private CreatOrder order_Info = new CreatOrder();
	/**
	 * Request codes telling a start-date calendar result from a check-out-date one.
	 */
	public static final int CHOOS_CALENDAR = 0x1;
	public static final int OUT_HOTEL_CALENDAR = 0x2;
	private String goodsID;
	/**
	 * Order request body. onActivityResult may set its reserve dates; the submit handler fills the
	 * rest just before YudingTask sends it.
	 */
	private YuDingInfo yuding_Info = new YuDingInfo();
	/**
	 * Checkbox state by list position, rebuilt by initList whenever contacts reload.
	 */
	private Map<Integer, Boolean> isSelected;
	private ZHApplication zhAPP = ZHApplication.getInstance();
	CheckListAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * ck* hold the contact being edited and feed the edit popup. takeWay is "1" or "2", written by
	 * the radio group and by QueryDingDanDetailTask.
	 */
	String ckname, cknum, ckaddress, ckaddressId, takeWay;
	private String[] card = { "身份证", "军官证", "护照", "港澳通行证", "驾照", "其它" };

	public static H5YuDingActivity getInstance() {
		return mYuDingActivity;
	}

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.h5_yuding_layout);
		mYuDingActivity = this;
	}

	/**
	 * Only binds views and listeners that need no server data; the rest waits for initYudingView
	 * once the detail arrives.
	 */
	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		popuview = findViewById(R.id.popuview);
		txt_time = (TextView) findViewById(R.id.txt_time);

		chuyou_choice_layout = findViewById(R.id.chuyou_choice_layout);
		amount_all = (TextView) findViewById(R.id.amount_all);
		add_contact = (TextView) findViewById(R.id.add_contact);
		add_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopuWindow("1");
				showChoosePhotePopWin(v);
			}
		});
		txt_getticket = (TextView) findViewById(R.id.txt_getticket);
		num_txt = (EditText) findViewById(R.id.num_txt);
		btn_order_reduce = (Button) findViewById(R.id.btn_order_reduce);
		btn_order_add = (Button) findViewById(R.id.btn_order_add);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("填写订单");
		topTitleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		tickets_type = (TextView) findViewById(R.id.tickets_type);
		txt_all_price = (TextView) findViewById(R.id.txt_all_price);
		txt_dinggou = (TextView) findViewById(R.id.txt_dinggou);
		txt_dinggou_name = (TextView) findViewById(R.id.txt_dinggou_name);
		ticket_type = (TextView) findViewById(R.id.ticket_type);
		yuding_title_name = (TextView) findViewById(R.id.yuding_title_name);
		txt_price = (TextView) findViewById(R.id.price);
		txt_card_type = (TextView) findViewById(R.id.card_type);
		txt_tip = (TextView) findViewById(R.id.txt_tip);
		ed_txt_get_way = (EditText) findViewById(R.id.txt_get_way);
		ed_txt_phone = (EditText) findViewById(R.id.txt_phone);
		ed_card_code = (EditText) findViewById(R.id.card_code);
		all_price = (TextView) findViewById(R.id.all_price);
		txt_sub = (TextView) findViewById(R.id.txt_sub_order);
		listView = (ListView) findViewById(R.id.lv_single_list);
		kuaidifei = (TextView) findViewById(R.id.kuaidifei);
		ziti = (TextView) findViewById(R.id.ziti);
		txt_kuaidi = (TextView) findViewById(R.id.txt_kuaidi);
		txt_ziti = (TextView) findViewById(R.id.txt_ziti);
		btn_0 = (RadioButton) findViewById(R.id.btn_0);
		btn_1 = (RadioButton) findViewById(R.id.btn_1);
		kuaidi_radiogp = (RadioGroup) findViewById(R.id.kuaidi_radiogp);
		// btn_0 maps to "2" and any other checked id to "1". QueryDingDanDetailTask shows btn_0
		// next to txt_kuaidi and btn_1 next to txt_ziti.
		kuaidi_radiogp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.btn_0) {
					takeWay = "2";
				} else {
					takeWay = "1";
				}
			}
		});
	}

	/**
	 * Wheel date picker layout, inflated in initYudingView and passed to initWheelView.
	 */
	private View mViewStartDate = null;

	/**
	 * Runs from a detail task's completion. An empty price leaves lastPrice and oldprice as they
	 * were, which is 0 and null on a first load.
	 */
	private void initYudingView(String price) throws SharedPreferenceException {
		if (!StringUtil.isEmpty(price)) {
			oldprice = price;
			lastPrice = Float.parseFloat(price);
		}

		ticketname = getIntent().getStringExtra("ticketname");
		title = getIntent().getStringExtra("title");
		buyWay = getIntent().getStringExtra("buyWay");
		orderEndDate = getIntent().getStringExtra("orderEndDate");
		isCombine = getIntent().getStringExtra("isCombine");
		validDuration = getIntent().getStringExtra("validDuration");
		validEndDate = getIntent().getStringExtra("validEndDate");
		validStartDate = getIntent().getStringExtra("validStartDate");
		validTime = getIntent().getStringExtra("validTime");
		isValidateCredent = getIntent().getStringExtra("isValidateCredent");
		shopSeq = getIntent().getStringExtra("shopSeq");
		recordId = getIntent().getStringExtra("recordId");
		fromtype = getIntent().getStringExtra("type");
		// May be null when the extra is absent; both calendar click handlers then do nothing.
		list = (List<PriceList>) getIntent().getSerializableExtra("pricelist");
		mViewStartDate = mInflater
				.inflate(R.layout.choose_three, null);
		// onTextChanged updates the allnum field and refreshes both totals only for 1 to 99.
		// afterTextChanged clamps the text, and its setText runs the watcher again. Typing 150
		// shows the too-many toast with allnum 150, then "99" is set, and the re-entry makes
		// allnum 99 and redraws the totals.
		num_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String num = num_txt.getText().toString().trim();
				if (!StringUtil.isEmpty(num)) {
					// Writes the field allnum that getlastPrice reads; the afterTextChanged body
					// below uses its own local of the same name.
					allnum = Integer.parseInt(num_txt.getText().toString()
							.trim());
					if (allnum > 99) {
						ActivityUtil.showToastView(H5YuDingActivity.this,
								"订购数量过多");
					} else if (allnum < 1) {
						ActivityUtil.showToastView(H5YuDingActivity.this,
								"订购数量不能为空哦");
					} else if (allnum >= 1) {

						all_price.setText(getlastPrice());
						amount_all.setText(getlastPrice());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String num = num_txt.getText().toString().trim();
				if (!StringUtil.isEmpty(num)) {
					int allnum = Integer.parseInt(num);
					if (allnum > 99) {
						num_txt.setText("99");
					} else if (allnum < 1) {
						num_txt.setText("1");
					}
				}
			}
		});
		// allnum starts at 1, so the first total shown is the unit price after any shipping rule.
		amount_all.setText(getlastPrice());
		// The picker opens three years ahead, and Calendar.MONTH is 0-based, hence the +1.
		// initWheelView then empties txt_time, so no date shows until a calendar result arrives.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR) + 3;
		int startMonth = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		initWheelView(mViewStartDate, txt_time, year, startMonth, day);

		// The calendar returns a date and a price; onActivityResult handles them under
		// CHOOS_CALENDAR.
		txt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(H5YuDingActivity.this,
						CalendarActivity.class);
				if (list != null) {
					intent.putExtra("pricelist", (Serializable) list);
					startActivityForResult(intent, CHOOS_CALENDAR);
				}

			}
		});

		// Check-out date for the hotel layout; onActivityResult handles it under
		// OUT_HOTEL_CALENDAR.
		findViewById(R.id.yuding_layout_out_hotel_out_date)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(H5YuDingActivity.this,
								CalendarActivity.class);
						if (list != null) {
							intent.putExtra("pricelist", (Serializable) list);
							startActivityForResult(intent, OUT_HOTEL_CALENDAR);
						}

					}
				});

		// Layout per type. "10", "15" and "11" show the choice layout and the others hide it and
		// retitle the header. "10" adds the identity hint, "11" the check-out section, "12" the
		// count rows with user info hidden, and "14" hides the identity block.
		if (!StringUtil.isEmpty(fromtype)) {
			if (fromtype.equals("10") || fromtype.equals("15")
					|| fromtype.equals("11")) {
				chuyou_choice_layout.setVisibility(View.VISIBLE);
			} else {

				chuyou_choice_layout.setVisibility(View.GONE);
				txt_getticket.setText("温馨提示");
			}
			if (fromtype.equals("10")) {
				findViewById(R.id.yuding_layout_identity_hint).setVisibility(
						View.VISIBLE);

			}
			if (fromtype.equals("11")) {
				findViewById(R.id.yuding_layout_out_hotel).setVisibility(
						View.VISIBLE);

			}
			if (fromtype.equals("12")) {
				findViewById(R.id.yuding_layout_order_count_layout)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.yuding_layout_order_count_textview)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.yuding_layout_userinfo_title_layout)
						.setVisibility(View.GONE);
				findViewById(R.id.yuding_layout_userinfo_detail_layout)
						.setVisibility(View.GONE);
			}
			if ((fromtype.equals("14"))) {
				findViewById(R.id.yuding_layout_identity).setVisibility(
						View.GONE);
			}
		}

		yuding_title_name.setText(title);
		// Shows the price with a currency sign. The detail task overwrites it right after this
		// method returns, without the sign.
		txt_price.setText("¥" + price);
		all_price.setText(amount_all.getText().toString());
		txt_tip.setText(buyWay);

		txt_card_type.setText("身份证");
		// Prefills name, phone and ID number from the logged-in profile, leaving a field blank
		// when that value is empty.
		if (zhAPP.getUserInfo() != null) {
			if (!StringUtil.isEmpty(zhAPP.getUserInfo().getUserName())) {
				ed_txt_get_way.setText(zhAPP.getUserInfo().getUserName());
			}

			if (!StringUtil.isEmpty(zhAPP.getUserInfo().getMobile())) {
				ed_txt_phone.setText(zhAPP.getUserInfo().getMobile());
			}

			if (!StringUtil.isEmpty(zhAPP.getUserInfo().getCredentialsCode())) {
				ed_card_code.setText(zhAPP.getUserInfo().getCredentialsCode());
			}
		}
		// The recipient fields come from the contact list, not from the edit boxes above. Any of
		// them missing stops the request with a toast after yuding_Info has been filled.
		txt_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				yuding_Info.setCategoryId(fromtype);
				yuding_Info.setComments("");
				yuding_Info.setGetPerson(getPerson);
				yuding_Info.setContactPhone(contactPhone);
				yuding_Info.setAddress(address);
				yuding_Info.setShippingMethod(takeWay);
				yuding_Info.setGetWay(info.getBuyRule());
				yuding_Info.setCredentialsCode(ed_card_code.getText()
						.toString());

				// Only types "11" and "10" set credential type "1"; other types leave whatever the
				// field already held.
				if (fromtype.equals("11") || fromtype.equals("10")) {
					yuding_Info.setCredentialsType("1");
				}
				// 有效时间
				yuding_Info.setValidDuration(validDuration);
				yuding_Info.setValidEndDate(info.getValidEndDate());
				yuding_Info.setValidStartDate(info.getValidStartDate());
				yuding_Info.setValidTime(info.getValidTime());

				if (fromtype != null) {// 酒店的订单和其他的预订形式不一样
					if (!fromtype.equals("11")) {
						// Non-hotel orders use the single chosen day as both start and end. Hotel
						// orders keep the start and end that onActivityResult already wrote.
						yuding_Info
								.setReserveStartDate(ItiYan_DateUtil
										.formatDateStrToOtherStr9(txt_time
												.getText().toString()));
						yuding_Info
								.setReserveEndDate(ItiYan_DateUtil
										.formatDateStrToOtherStr9(txt_time
												.getText().toString()));
					} else {// 酒店的订单
						yuding_Info.setOrderEndDay(getIntent().getStringExtra(
								"orderEndDay"));
						yuding_Info.setOrderEndTime(getIntent()
								.getStringExtra("orderEndTime"));
					}
				}

				// 最晚购买日期
				yuding_Info.setOrderEndDate(orderEndDate);
				// 是否可组合购买
				yuding_Info.setIsCombine(isCombine);
				yuding_Info.setIsValidateCredent(isValidateCredent);
				yuding_Info.setShopSeq(shopSeq);
				// The raw quantity text goes into the goods entry, and info's goods id identifies
				// the item.
				order_Info.setNum(num_txt.getText().toString());
				order_Info.setRecordId(info.getGoodsId());
				orderInfo.clear();
				orderInfo.add(order_Info);
				yuding_Info.setOrderGoodsList(orderInfo);
				yuding_Info.setOrderType("1");
				if (StringUtil.isEmpty(getPerson)
						|| StringUtil.isEmpty(contactPhone)
						|| StringUtil.isEmpty(address)) {
					ActivityUtil.showToastView(H5YuDingActivity.this,
							"请填写准确完整的收货地址或取件信息");
				} else {
					new YudingTask(H5YuDingActivity.this).execute();
				}

			}
		});

		this.btn_order_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// setText below runs the TextWatcher at once, which updates allnum before
				// getlastPrice reads it. A cleared field counts as 0, so the add gives 1.
				String text = num_txt.getText().toString().trim();
				int num = StringUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
				if (num == 99) {
					ActivityUtil.showToastView(H5YuDingActivity.this, "大于最大订购数");
				} else {
					num += 1;
					num_txt.setText(String.valueOf(num));

					all_price.setText(getlastPrice());
					amount_all.setText(getlastPrice());
					LogUtil.DEBUG("num * (int)lastPrice" + (num * lastPrice)
							+ "  " + num + "  " + lastPrice);
				}
			}
		});

		this.btn_order_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// As with the add button, setText refreshes allnum through the watcher before the
				// totals are recomputed. A cleared field counts as 0; the watcher then resets the
				// -1 to 1.
				String text = num_txt.getText().toString().trim();
				int num = StringUtil.isEmpty(text) ? 0 : Integer.parseInt(text);
				if (num == 1) {
					ActivityUtil.showToastView(H5YuDingActivity.this, "少于最小订购数");
				} else {
					num -= 1;
					num_txt.setText(String.valueOf(num));
					all_price.setText(getlastPrice());
					amount_all.setText(getlastPrice());

				}
			}
		});
		txt_card_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

	}

	/**
	 * Single-choice dialog over card. A tap stores the index and label and closes the dialog at
	 * once, so the positive button only closes it.
	 */
	private void setCardType() {
		new AlertDialog.Builder(this)
				.setTitle("票务类型")
				.setSingleChoiceItems(card, cardTypeIndex,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cardTypeIndex = which;
								txt_card_type.setText(card[which]);
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	private View popuview;

	/**
	 * A new PopupWindow is built on every call and replaces the field. Type "1" is an empty add
	 * form; any other type prefills from ckname, cknum and ckaddress for editing.
	 */
	private void initPopuWindow(final String type) {
		View view;
		popupWindow = new PopupWindow(H5YuDingActivity.this);
		view = LayoutInflater.from(H5YuDingActivity.this).inflate(
				R.layout.input_address_layout, null);
		final EditText editTextName = (EditText) view
				.findViewById(R.id.editTextName);
		final EditText editTextNumEditText = (EditText) view
				.findViewById(R.id.editTextNum);
		final EditText editTextaddress = (EditText) view
				.findViewById(R.id.editTextaddress);
		final TextView positiveButton = (TextView) view
				.findViewById(R.id.positiveButton);
		final TextView negativeButton = (TextView) view
				.findViewById(R.id.negativeButton);
		final TextView title = (TextView) view.findViewById(R.id.title);
		if (type.equals("1")) {
			title.setText("添加联系人信息");
		} else {
			editTextName.setText(ckname);
			editTextNumEditText.setText(cknum);
			editTextaddress.setText(ckaddress);
			title.setText("修改联系人信息");
		}

		// Back closes the popup and consumes the key so the activity does not finish.
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// The second setSoftInputMode call replaces the value the first one set.
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Hides the dimming overlay that showChoosePhotePopWin made visible.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popuview.setVisibility(View.GONE);
			}

		});
		// Both boxes and the address must be non-empty and the number must pass isMobileNO. Add
		// mode starts AddadressTask and edit mode starts MdadressTask with ckaddressId. The popup
		// closes whether or not the input passed.
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editTextName.getText().toString().equals("")
						|| editTextNumEditText.getText().toString().equals("")
						|| editTextaddress.getText().toString().equals("")) {
					ActivityUtil.showToastView(H5YuDingActivity.this,
							"请输入完整的联系人信息!");
				} else {
					if (isMobileNO(editTextNumEditText.getText().toString())) {
						if (type.equals("1")) {
							new AddadressTask(
									H5YuDingActivity.this,
									editTextName.getText().toString(),
									editTextNumEditText.getText().toString(),
									editTextaddress.getText().toString())
									.execute();
						} else {
							new MdadressTask(H5YuDingActivity.this,
									R.string.loading, ckaddressId, editTextName
											.getText().toString(),
									editTextNumEditText.getText().toString(),
									editTextaddress.getText().toString())
									.execute();
						}
					} else {
						ActivityUtil.showToastView(H5YuDingActivity.this,
								"请输入正确的手机号码");
					}
				}
				popupWindow.dismiss();
			}
		});
		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	// 判断手机号码
	public boolean isMobileNO(String mobiles) {
		// This means a 1, then a digit from 3 to 9, then nine digits: 11 digits in all. Empty or
		// null input is rejected before matching.
		String telRegex = "[1][3-9]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Needs initPopuWindow to have run first, since it shows the popupWindow field. The overlay is
	 * shown before the popup opens in the centre of the window.
	 */
	private void showChoosePhotePopWin(View v) {
		popuview.setVisibility(View.VISIBLE);

		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * "from" must be present. "chihuo" picks the food detail request and any other value the goods
	 * detail request, and both end in initYudingView. The contact list loads at the same time.
	 */
	@Override
	protected void initData() {
		goodsID = getIntent().getStringExtra("goodsId");
		from = getIntent().getStringExtra("from");
		if (from.equals("chihuo")) {
			new QueryFoodDetailTask(H5YuDingActivity.this, R.string.loading)
					.execute();
		} else {
			new QueryDingDanDetailTask(H5YuDingActivity.this, R.string.loading)
					.execute();
		}
		new QueryAddressTask(this).execute();
		LogUtil.DEBUG("***goodsID***" + goodsID);
	}

	/**
	 * Runs for every result, even a cancel, because list is sorted and priceMap built first. The
	 * sort compares date strings as integers, which the nights loop below depends on, since it
	 * scans from the start entry to the end entry in list order.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		TextView totalDaysTextView = (TextView) findViewById(R.id.yuding_layout_out_hotel_total_days);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH); 
		sf.setTimeZone(TimeZone.getTimeZone("UTC"));
		TextView endDayTextView = (TextView) findViewById(R.id.yuding_layout_out_hotel_out_date);

		Collections.sort(list, new Comparator<PriceList>() {
			@Override
			public int compare(PriceList lhs, PriceList rhs) {
				return Integer.valueOf(lhs.getDate().trim()).intValue()
						- Integer.valueOf(rhs.getDate().trim()).intValue();
			}
		});
		
		Map<String, String> priceMap = new HashMap<String, String>();
		for (PriceList priceList : list) {
			priceMap.put(priceList.getDate(), priceList.getPrice());
		}
		
		// A cancelled calendar reaches only the sort and the super call.
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOOS_CALENDAR) {
				if (data != null) {
					String dataTime = data.getStringExtra("data");
					String price = data.getStringExtra("price");
					txt_price.setText(price);
					LogUtil.DEBUG("**price**" + price);
					// The returned price becomes the new unit price before the totals are redrawn.
					lastPrice = Float.parseFloat(price);
					// getlastPrice adds the freight rules to count × price. This rounds to two
					// decimals, e.g. 3 × 19.9 = 59.699997 becomes 5970 / 100f = 59.7.
					all_price.setText(String.valueOf(Math.round(Float.parseFloat(getlastPrice())
							* 100) / 100f));
					amount_all.setText(String.valueOf(Math.round(Float.parseFloat(getlastPrice())
							* 100) / 100f));
					txt_time.setText(dataTime);

					// Both dates are parsed as yyyy-MM-dd in UTC. An empty check-out label throws
					// ParseException, which skips the nights and hotel price but keeps the date
					// and totals already set above.
					try {
						Date startDay = sf.parse(dataTime.toString().trim());
						Date endDay = sf.parse(endDayTextView.getText()
								.toString().trim());
						Calendar startCal = Calendar.getInstance();
						Calendar endCal = Calendar.getInstance();
						startCal.setTime(startDay);
						endCal.setTime(endDay);

						// 总共的天数
						long totalDays = (endCal.getTimeInMillis() - startCal
								.getTimeInMillis()) / (1000 * 86400);
						if(totalDays < 0){
							totalDaysTextView.setText("请重新选择日期");
						}else{
							totalDaysTextView.setText("共" + totalDays + "晚");
						}
						

						int year0 = startCal.get(Calendar.YEAR);
						int month0 = startCal.get(Calendar.MONTH) + 1;
						int day0 = startCal.get(Calendar.DAY_OF_MONTH);
						// Rebuilds the day as zero-padded yyyyMMdd, e.g. year, month 3 and day 7
						// give "...0307", the form the date keys in list are compared with.
						String startIndexDate = String.valueOf(year0)
								+ (month0 < 10 ? "0" + month0 : month0)
								+ (day0 < 10 ? "0" + day0 : day0);

						int year1 = endCal.get(Calendar.YEAR);
						int month1 = endCal.get(Calendar.MONTH) + 1;
						int day1 = endCal.get(Calendar.DAY_OF_MONTH);
						String endIndexDate = String.valueOf(year1)
								+ (month1 < 10 ? "0" + month1 : month1)
								+ (day1 < 10 ? "0" + day1 : day1);
						
						// These overwrite the reserve dates that the submit handler keeps for type
						// "11".
						yuding_Info.setReserveStartDate(startIndexDate);
						yuding_Info.setReserveEndDate(endIndexDate);
						
						Float totalPrice = Float.valueOf(0);
						boolean isAdd = false;
						// isAdd turns on at the start entry and off at the end entry, so the
						// check-out night is not charged. Entries 05, 06, 07 and 08 with start 05
						// and end 08 add up 05, 06 and 07. An entry with no price shows the
						// full-room toast and adds nothing.
						if (totalDays > 0) {
							for (PriceList priceList : list) {
								if (priceList.getDate().equals(startIndexDate)) {
									isAdd = true;
								} 
								
								if (priceList.getDate().equals(endIndexDate)) {
									isAdd = false;							
								}
								
								if (isAdd) {
									if (TextUtils.isEmpty(priceList.getPrice())) {
										ActivityUtil.showToastView(this, "您选择的日期范围，其中某日客房已满，不能预订，请重新选择！");
									} else {
										totalPrice += Float.valueOf(priceList.getPrice());
									}
								}
							}
							// all_price now shows the sum of nightly prices while amount_all keeps
							// the quantity-based total. Zero or negative nights clear all_price.
							all_price.setText(totalPrice + "");
						} else {
							all_price.setText("");
						}
					} catch (ParseException e) {
						
						e.printStackTrace();
					}
					// Sets lastPrice again from the same price, after the hotel pricing.
					if (price != null && !price.equals("")) {
						lastPrice = Float.parseFloat(price);
					}
				}
			} else if (requestCode == OUT_HOTEL_CALENDAR) {
				if (data != null) {
					String dataTime = data.getStringExtra("data");
					String price = data.getStringExtra("price");
					
					endDayTextView.setText(dataTime);
					txt_price.setText(price);
					try {
						Date startDay = sf.parse(txt_time.getText().toString().trim());
						Date endDay = sf.parse(dataTime.toString().trim());
						Calendar startCal = Calendar.getInstance();
						Calendar endCal = Calendar.getInstance();
						startCal.setTime(startDay);
						endCal.setTime(endDay);
						
						long totalDays = (endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (1000 * 86400);
						
						if(totalDays < 0){
							totalDaysTextView.setText("请重新选择日期");
						}else{
							totalDaysTextView.setText("共" + totalDays + "晚");
						}
					
						
						int year0 = startCal.get(Calendar.YEAR);
						int month0 = startCal.get(Calendar.MONTH) + 1;
						int day0 = startCal.get(Calendar.DAY_OF_MONTH);
						String startIndexDate = String.valueOf(year0) + (month0 < 10 ? "0" + month0 : month0) + (day0 < 10 ? "0" + day0 : day0);
						
						int year1 = endCal.get(Calendar.YEAR);
						int month1 = endCal.get(Calendar.MONTH) + 1;
						int day1 = endCal.get(Calendar.DAY_OF_MONTH);
						String endIndexDate = String.valueOf(year1) + (month1 < 10 ? "0" + month1 : month1) + (day1 < 10 ? "0" + day1 : day1);
						
						yuding_Info.setReserveStartDate(startIndexDate);
						yuding_Info.setReserveEndDate(endIndexDate);
						
						Float totalPrice = Float.valueOf(0);
						
						boolean isAdd = false;
						if (totalDays > 0) {
							for (PriceList priceList : list) {
								if (priceList.getDate().equals(startIndexDate)) {
									isAdd = true;
								} 
								
								if (priceList.getDate().equals(endIndexDate)) {
									isAdd = false;							
								}
								
								if (isAdd) {
									if (TextUtils.isEmpty(priceList.getPrice())) {
										ActivityUtil.showToastView(this, "您选择的日期范围，其中某日客房已满，不能预订，请重新选择！");
									} else {
										totalPrice += Float.valueOf(priceList.getPrice());
									}
								}
							}
							all_price.setText(totalPrice + "");
						} else {
							all_price.setText("");
						}
					} catch (ParseException e) {
						
						e.printStackTrace();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Food detail by goodsID. It leaves the shipping fields unset, so the shipping rule in
	 * getlastPrice never applies on this path.
	 */
	class QueryFoodDetailTask extends CommonAsyncTask<DetailInfo> {
		public QueryFoodDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi())
					.QueryFoodgoodInfoTask(goodsID);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo r) {

			if (r != null) {
				info = r;
				try {
					initYudingView(r.getPreferentialPrice());
				} catch (SharedPreferenceException e) {
					e.printStackTrace();
				}
				yuding_title_name.setText(r.getGoodsName());
				txt_price.setText(r.getPreferentialPrice());
				txt_tip.setText(r.getBuyRule());

				// Food items offer pickup only, so the pickup label is hidden and the note says
				// so.
				txt_ziti.setVisibility(View.GONE);
				ziti.setText("不支持快递运送,仅支持上门取货");
			}
		}
	}

	/**
	 * Goods detail by goodsID. Shipping fields are set before initYudingView because its watcher
	 * and initial total read them through getlastPrice.
	 */
	class QueryDingDanDetailTask extends CommonAsyncTask<DetailInfo> {
		public QueryDingDanDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi())
					.QuerySmallgoodInfoTask(goodsID);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo r) {
			if (r != null) {
				info = r;
				// A missing or zero freight becomes 0 and hides the freight label below; a missing
				// or zero money threshold also becomes 0.
				if (null != r.getFreight() && r.getFreight() != 0.0f) {
					kuaidiPrice = r.getFreight();
				} else {
					kuaidiPrice = Float.valueOf(0);
				}
				if (null != r.getFreePrice() && r.getFreePrice() != 0.00f) {
					manjianPrice = r.getFreePrice();
				} else {
					manjianPrice = Float.valueOf(0);
				}
				if (null != r.getFreeNumber()
						&& !StringUtil.isEmpty(String.valueOf(r
								.getFreeNumber()))) {
					manjianNum = r.getFreeNumber();
				}

				try {
					initYudingView(r.getPreferentialPrice());
				} catch (SharedPreferenceException e) {
					e.printStackTrace();
				}
				yuding_title_name.setText(r.getGoodsName());
				txt_price.setText(r.getPreferentialPrice());
				txt_tip.setText(r.getBuyRule());

				// "1" is pickup only, "2" express only, "3" both with express pre-selected, and an
				// empty value acts like "1". setChecked fires the group listener when the check
				// changes, which rewrites takeWay to match the checked button.
				takeWay = r.getTakeWay();
				if (!StringUtil.isEmpty(takeWay)) {
					if (r.getTakeWay().equals("1")) {
						btn_0.setVisibility(View.GONE);
						txt_kuaidi.setVisibility(View.GONE);
						btn_1.setVisibility(View.VISIBLE);
						txt_ziti.setVisibility(View.VISIBLE);
						btn_1.setChecked(true);
						ziti.setText("此商品不支持快递运送");
					} else if (r.getTakeWay().equals("2")) {
						btn_0.setVisibility(View.VISIBLE);
						txt_kuaidi.setVisibility(View.VISIBLE);
						btn_1.setVisibility(View.GONE);
						txt_ziti.setVisibility(View.GONE);
						ziti.setText("此商品不支持上门自提");
						btn_0.setChecked(true);
					} else if (r.getTakeWay().equals("3")) {
						btn_0.setVisibility(View.VISIBLE);
						txt_kuaidi.setVisibility(View.VISIBLE);
						btn_1.setVisibility(View.VISIBLE);
						txt_ziti.setVisibility(View.VISIBLE);
						ziti.setText("此商品支持快递运送和上门自提");
						btn_0.setChecked(true);
					}
				} else {
					takeWay = "1";
					btn_0.setVisibility(View.GONE);
					txt_kuaidi.setVisibility(View.GONE);
					btn_1.setVisibility(View.VISIBLE);
					txt_ziti.setVisibility(View.VISIBLE);
					btn_1.setChecked(true);
					ziti.setText("此商品不支持快递运送");

				}
				// The label lists the thresholds that are set. With freight 10, a money threshold
				// of 100 and no count threshold, it shows 10.0 with the free-above-100.0 note.
				if (kuaidiPrice.floatValue() == 0) {
					kuaidifei.setVisibility(View.GONE);
				} else {
					kuaidifei.setVisibility(View.VISIBLE);
					if (manjianPrice.floatValue() == 0 && manjianNum != 0) {
						kuaidifei.setText("快递费:" + String.valueOf(kuaidiPrice)
								+ "元(满" + manjianNum + "件免运费)");
					}
					if (manjianPrice.floatValue() != 0 && manjianNum == 0) {
						kuaidifei.setText("快递费:" + String.valueOf(kuaidiPrice)
								+ "元(满" + String.valueOf(manjianPrice)
								+ "元免运费)");
					}
					if (manjianPrice.floatValue() == 0 && manjianNum == 0) {
						kuaidifei.setText("快递费:" + String.valueOf(kuaidiPrice)
								+ "元");
					}
					if (manjianPrice.floatValue() != 0 && manjianNum != 0) {
						kuaidifei.setText("快递费:" + String.valueOf(kuaidiPrice)
								+ "元(满" + String.valueOf(manjianPrice)
								+ "元免运费或满" + manjianNum + "件免运费)");
					}
				}
			}
		}
	}

	/**
	 * Posts yuding_Info. A null result does nothing. Code "1" in getA means failure and the screen
	 * stays open; any other code counts as success.
	 */
	public class YudingTask extends CommonAsyncTask<BaseResult> {
		Context mContext;

		public YudingTask(Context context) {
			super(context, R.string.yudingLoading);
			mContext = context;
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return zhAPP.getApi().H5yuDingTask(yuding_Info);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (result != null) {
				if (result.getA().equals("1")) {
					ActivityUtil.showToastView(H5YuDingActivity.this,
							"下单失败，请填写正确的信息");
				} else {
					ActivityUtil.showToastView(H5YuDingActivity.this, "下单成功");
					// Hotel orders ("11") just close on success; other types first open the
					// payment screen.
					if (!fromtype.equals("11")) {
						Intent intent = new Intent(context,
								OrderInfoDetailWillPayActivity.class);
						// 传递订单信息
						MyorderInfo orderInfo = new MyorderInfo();
						orderInfo.setPayType("1");
						orderInfo.setGetPerson(getPerson);
						orderInfo.setContactPhone(contactPhone);
						orderInfo.setCredentialsCode(yuding_Info
								.getCredentialsCode());
						orderInfo.setCredentialsType(yuding_Info
								.getCredentialsType());
						// Reserve dates are yyyyMMdd, so six zeros pad them to yyyyMMddHHmmss, the
						// same form as the creation time built below.
						orderInfo.setReserveStartDate(yuding_Info
								.getReserveStartDate() + "000000");
						orderInfo.setReserveEndDate(yuding_Info
								.getReserveEndDate() + "000000");
						orderInfo.setCategoryId(fromtype);
						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH) + 1;
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						int hour = calendar.get(Calendar.HOUR_OF_DAY);
						int minute = calendar.get(Calendar.MINUTE);
						int second = calendar.get(Calendar.SECOND);
						orderInfo.setCreateDate(String.valueOf(year)
								+ (month < 10 ? "0" + month : month)
								+ (day < 10 ? "0" + day : day)
								+ (hour < 10 ? "0" + hour : hour)
								+ (minute < 10 ? "0" + minute : minute)
								+ (second < 10 ? "0" + second : second));
						orderInfo.setStatus("3");
						orderInfo.setGetWay(info.getBuyRule());
						// getD holds a JSON object whose orderId and orderSn identify the new
						// order for the payment screen.
						String orderId = JSONObject.parseObject(result.getD())
								.getString("orderId");
						String orderSn = JSONObject.parseObject(result.getD())
								.getString("orderSn");
						orderInfo.setOrderId(orderId);
						orderInfo.setOrderSn(orderSn);
						// 传递bean过去
						intent.putExtra("orderinfo", orderInfo);
						LogUtil.DEBUG("orderInfo___bean" + orderInfo.toString());
						// The payment screen gets the quantity-based total from amount_all, not
						// all_price.
						intent.putExtra("from", "h5");
						intent.putExtra("price", amount_all.getText()
								.toString());
						intent.putExtra("address", address);
						mContext.startActivity(intent);
					}

					finish();
				}
			}
		}
	}

	/**
	 * Sets the three wheels' highlight drawable and hands them and both buttons to WheelUtil with
	 * the given start date. The label is then emptied, so no date shows until one is chosen.
	 */
	public void initWheelView(View aViewDate, TextView aTextView, int year,
			int month, int day) {
		WheelView mWheelViewY = (WheelView) aViewDate
				.findViewById(R.id.wheelView1);
		WheelView mWheelViewM = (WheelView) aViewDate
				.findViewById(R.id.wheelView2);
		WheelView mWheelViewD = (WheelView) aViewDate
				.findViewById(R.id.wheelView3);
		Button okBtn = (Button) aViewDate.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) aViewDate.findViewById(R.id.cancelBtn);
		mWheelViewY.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewM.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		mWheelViewD.setCenterSelectDrawable(getResources().getDrawable(
				R.drawable.wheel_select));
		WheelUtil.initWheelDatePicker(H5YuDingActivity.this, aTextView,
				mWheelViewY, mWheelViewM, mWheelViewD, okBtn, cancelBtn, year,
				month, day, year, 5, false);
		aTextView.setText("");
	}

	// 联系人
	class QueryAddressTask extends CommonAsyncTask<List<YuDingInfo>> {
		public QueryAddressTask(Context context) {
			super(context);
		}

		@Override
		public List<YuDingInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryAddress();
		}

		@Override
		public void onAfterDoInBackgroup(List<YuDingInfo> r) {
			if (r != null) {
				cs = new ArrayList<YuDingInfo>();
				cs.addAll(r);
				initList();
			}
		}
	}

	/**
	 * Holds the contact ticked through a checkbox; the shown code only fills and clears it.
	 */
	private List beSelectedData = new ArrayList();
	private List<YuDingInfo> cs = null;

	/**
	 * An empty or missing list returns early and leaves the recipient fields as they were.
	 * Otherwise every row starts unchecked, then the first is ticked.
	 */
	void initList() {
		if (cs == null || cs.size() == 0) {
			return;
		}
		if (isSelected != null) {
			isSelected = null;
		}
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < cs.size(); i++) {
			isSelected.put(i, false);
		}
		if (beSelectedData.size() > 0) {
			beSelectedData.clear();
		}

		adapter = new CheckListAdapter(this, cs);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// 实现列表中的条目的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				getPerson = cs.get(position).getConsigneeName();
				contactPhone = cs.get(position).getConsigneeNumber();
				address = cs.get(position).getAddress();
			}
		});

		isSelected.put(0, true);
		// Runs the item click listener for row 0, so the first contact becomes the recipient as
		// soon as the list loads and the submit check can pass without a tap.
		listView.performItemClick(null, 0, 0);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Rows show one contact each with a checkbox and an edit link, both reading and writing the
	 * activity's isSelected and recipient fields.
	 */
	class CheckListAdapter extends BaseAdapter {
		// 填充数据的list
		private List<YuDingInfo> cs;
		// 上下文
		private Context context;
		// 用来导入布局
		private LayoutInflater inflater = null;

		// 构造器
		public CheckListAdapter(Context context, List<YuDingInfo> data) {
			this.context = context;
			cs = data;

			initLayoutInflater();
		}

		// 初始化导入布局器
		void initLayoutInflater() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return cs.size();
		}

		@Override
		public Object getItem(int position) {
			return cs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener uses only the position.
			return 0;
		}

		// 重写getView方法
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 声明控件对象
			ViewHolder holder;
			// 如果缓存convertView为空,则需要定义一个ViewHolder对象,用于封装每个列表项对应的控件对象.
			if (convertView == null) {
				// 通过相应的布局导入器取得相应的布局
				convertView = inflater.inflate(
						R.layout.item_choose_contact, null);
				// 定义一个ViewHolder对象
				holder = new ViewHolder();
				// 得到控件对象
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.item_cb_section);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.txt_edit = (TextView) convertView.findViewById(R.id.txt_edit);
				// 将ViewHolder对象保存入缓存convertView中
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The checkbox keeps at most one entry true by clearing all others first. Tapping the
			// checked box clears it. The ticked contact becomes the recipient, as a row click makes
			// it; clearing the box leaves none.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean checked = false;
					if (isSelected.get(position)) {
						checked = false;
					} else {
						checked = true;
					}
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, checked);
					notifyDataSetChanged();
					beSelectedData.clear();
					if (checked)
						beSelectedData.add(cs.get(position));
					getPerson = checked ? cs.get(position).getConsigneeName() : null;
					contactPhone = checked ? cs.get(position).getConsigneeNumber() : null;
					address = checked ? cs.get(position).getAddress() : null;
				}
			});
			// Bound on every call, so a recycled row always shows the contact at its current
			// position.
			holder.name.setText(cs.get(position).getConsigneeName());
			holder.phone.setText(cs.get(position).getConsigneeNumber());
			holder.address.setText(cs.get(position).getAddress());
			holder.checkBox.setChecked(isSelected.get(position));

			/** 对应的局部增加修改编辑效果：修改联系人信息 */
			holder.txt_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the row into the ck* fields before initPopuWindow("2") reads them;
					// ckaddressId later goes to MdadressTask.
					ckname = cs.get(position).getConsigneeName();
					cknum = cs.get(position).getConsigneeNumber();
					ckaddress = cs.get(position).getAddress();
					ckaddressId = cs.get(position).getAddressId();
					initPopuWindow("2");
					showChoosePhotePopWin(v);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView address;
			CheckBox checkBox;
			TextView name;
			TextView phone;
			TextView txt_edit;
		}
	}

	/**
	 * Order quantity, 1 until the quantity watcher changes it. getlastPrice multiplies it by
	 * lastPrice.
	 */
	public int allnum = 1;

	/**
	 * The total is allnum × lastPrice. Only type "14" applies shipping rules. fromtype must be
	 * non-null here. With manjianNum set, freight is added below that many items, unless a money
	 * threshold is also set and reached. With only a money threshold, freight is added below it:
	 * 2 × 30 = 60 < 100, so 60 + 10 gives "70.0". With no threshold, freight is always added.
	 */
	private String getlastPrice() {
		Float price = allnum * lastPrice;
		if (fromtype.equals("14")) {
			if (manjianNum != 0) {
				// manjianNum 3, manjianPrice 0, freight 8, unit price 15: 2 items give 30 + 8 =
				// "38.0" and 3 items give "45.0". A money threshold met also waives freight.
				txtnewprice = String.valueOf(allnum >= manjianNum || (manjianPrice != 0 && price >= manjianPrice)
						? price : price + kuaidiPrice);
			} else {
				// A null money threshold, as on the food path, yields the bare product.
				if (manjianPrice != null) {
					if (manjianPrice != 0 && price >= manjianPrice) {
						txtnewprice = String.valueOf(price);
					} else {
						txtnewprice = String.valueOf(price + kuaidiPrice);
					}
				} else {
					txtnewprice = String.valueOf(price);
				}
			}
		} else {
			txtnewprice = String.valueOf(price);
		}

		return txtnewprice;
	}

	/**
	 * Saves a new contact. Code "0" shows the added toast, closes the popup and reloads contacts,
	 * and the reload makes the first entry the recipient again. Other codes and a null result show
	 * nothing.
	 */
	class AddadressTask extends CommonAsyncTask<BaseResult> {
		private String consigneeName;
		private String consigneeNumber;
		private String address;

		public AddadressTask(Context context, String consigneeName,
				String consigneeNumber, String address) {
			super(context);
			this.consigneeName = consigneeName;
			this.consigneeNumber = consigneeNumber;
			this.address = address;
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).AddContact(consigneeName,
					consigneeNumber, address);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult r) {

			if (r != null) {
				if (r.getA().equals("0")) {
					ActivityUtil.showToastView(context, "添加成功");
					popupWindow.dismiss();
					new QueryAddressTask(H5YuDingActivity.this).execute();
				}
			}
		}
	}

	/**
	 * Saves changes to the contact with addressId. On code "0" it closes the popup and reloads the
	 * list the same way as after an add.
	 */
	class MdadressTask extends CommonAsyncTask<BaseResult> {
		private String consigneeName;
		private String consigneeNumber;
		private String address;
		private String addressId;

		public MdadressTask(Context context, int resid, String addressId,
				String consigneeName, String consigneeNumber, String address) {
			super(context, resid);
			this.consigneeName = consigneeName;
			this.consigneeNumber = consigneeNumber;
			this.address = address;
			this.addressId = addressId;
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).MdContact(addressId,
					consigneeName, consigneeNumber, address);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult r) {

			if (r != null) {
				if (r.getA().equals("0")) {
					ActivityUtil.showToastView(context, "修改成功");
					popupWindow.dismiss();
					new QueryAddressTask(H5YuDingActivity.this).execute();
				}
			}
		}
	}

}
