/*
 * Shows a paid order's details and lets the user page through its voucher codes, each drawn as a
 * QR image. The framework calls preparedCreate, then initView, then initData. initView looks up
 * the views and sets a watcher that groups the code field's text into blocks of four. initData
 * fills the views from the "orderinfo" extra, shows the first code and wires the left and right
 * arrows. It then starts GetOrderInfoDetailsTask, whose result fills price, title and credential
 * rows. initCodeView and the shared runnable both read codeImageList, position and codevalue.
 */
package com.selvirel.zouyizou.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.DateUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.TimeTextView;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.NumCode;
import com.beldeto.zouyizou.model.OrderInfoDetail;
import com.beldeto.zouyizou.view.ImageShowerActivty;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoDetailHasPayActivity extends BaseCommonActivityWithFragment {

	/**
	 * Value of the "from" extra; it decides where GetOrderInfoDetailsTask takes its price text
	 * from.
	 */
	private String from;
	private String type;
	/**
	 * Order passed in as the "orderinfo" extra; initCodeView reads its remaining time and the task
	 * may overwrite its fact price.
	 */
	private MyorderInfo info;
	private Button button;
	private TimeTextView timeTextView;
	private ImageView codeimage,codehide;
	private EditText codeTextView;
	private TextView priceView;
	private TextView totalView;
	private TextView statusView;
	private TextView orderView;
	private TextView orderwayView;
	private TextView orderaddressView;
	private TextView orderphone;
	private TextView orderidcard;
	private TextView ordername;
	private TextView orderpersontype;
	private TextView orderdate;
	private TextView orderpay;
	private TextView order11;
	/**
	 * Voucher code that the runnable turns into a QR image; initCodeView sets it only for a code
	 * whose status is "1".
	 */
	private String codevalue;
	private TextView ordercanusetime;
	private TextView textVieworder15;
	private TextView titleView,noView,yunfei,fahuo_time,fahuo_xinxi;
	private View zhengjian_num_layout;
	private View zhengjian_type_layout;
	private View wuliu_layout;

	private TopTitleLayout titleLayout;
	private TextView code_name;
	private TextView code_index;
	/**
	 * Voucher codes copied from the order; position and length index into it.
	 */
	private List<NumCode> codeImageList = new ArrayList<NumCode>();

	private ImageView img_left, img_right, zoom_btn;

	/** 当前哪个码值 **/
	private int position = 0;
	/** 总共有几个码值 **/
	private int length = -1;

	/**
	 * Price and address come from intent extras; the task shows them for some values of from or
	 * when the order has no shipping address.
	 */
	private String price;
	private String address;

	private View erwei_code_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState){
		setContentView(R.layout.activity_orderinfohaspay);
	}

	@Override
	protected void initView(){
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("订单详情");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);

		order11 = (TextView) findViewById(R.id.order11);

		zhengjian_num_layout = findViewById(R.id.zhengjian_num_layout);
		zhengjian_type_layout = findViewById(R.id.zhengjian_type_layout);

		yunfei = (TextView) findViewById(R.id.kuaidifei);
		fahuo_time = (TextView) findViewById(R.id.fahuo_time);
		fahuo_xinxi = (TextView) findViewById(R.id.fahuo_xinxi);

		titleView = (TextView) findViewById(R.id.ordertitle);
		priceView = (TextView) findViewById(R.id.orderprice);
		noView = (TextView) findViewById(R.id.bycout);
		code_name = (TextView) findViewById(R.id.code_name);
		code_index = (TextView) findViewById(R.id.code_index);
		totalView = (TextView) findViewById(R.id.totalprice);
		statusView = (TextView) findViewById(R.id.orderstatus);
		orderView = (TextView) findViewById(R.id.orderid);
		orderwayView = (TextView) findViewById(R.id.orderway);

		wuliu_layout = findViewById(R.id.wuliu_layout);

		orderaddressView = (TextView) findViewById(R.id.orderaddress);
		orderpay = (TextView) findViewById(R.id.orderpayway);
		ordername = (TextView) findViewById(R.id.orderperson);
		orderphone = (TextView) findViewById(R.id.orderphone);
		orderidcard = (TextView) findViewById(R.id.orderpersonno);
		orderdate = (TextView) findViewById(R.id.orderdata);
		codeimage = (ImageView) findViewById(R.id.code);
		codehide = (ImageView) findViewById(R.id.hasuser);
		codeTextView = (EditText) findViewById(R.id.turecode);
		// Regroups the code text into blocks of four separated by spaces, keeping the cursor after
		// the same characters.
		codeTextView.addTextChangedListener(new TextWatcher(){
			private char[] tempChar;
			int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;
            int location = 0;
            // Holds the new text, captured in onTextChanged and rebuilt with spaces in
            // afterTextChanged.
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;
            int konggeNumberC = 0;

			public void onTextChanged(CharSequence s,int start,int before,int count){
				onTextLength = s.length();
		           buffer.append(s.toString());
		           // Formatting runs only when the length changed and exceeds three. The else
		           // branch also clears the flag on the nested callback from setText, which stops
		           // that call from formatting again.
		           if(onTextLength!=beforeTextLength && onTextLength > 3 && !isChanged){
		                  isChanged = true;
		                  }else{
		                   isChanged = false;
		                  }

			}

			// Counts the spaces before the edit so afterTextChanged can tell how many spaces it
			// added.
			public void beforeTextChanged(CharSequence s,int start,int count,int after){
				beforeTextLength = s.length();
		        if(buffer.length()>0){
		         buffer.delete(0, buffer.length());
		        }
		        konggeNumberB = 0;
		        for(int i=0;i<s.length();i++){
		         if(s.charAt(i) == ' '){
		          konggeNumberB++;
		         }
		        }
			}

			public void afterTextChanged(Editable s){
				 if(isChanged){
		             // The cursor position is taken before setText replaces the content.
		             location = codeTextView.getSelectionEnd();
		             int index=0;
		             // All spaces are removed first so the groups are rebuilt from scratch after
		             // inserts or deletes in the middle.
		             while(index<buffer.length()){
		              if(buffer.charAt(index)==' '){
		               buffer.deleteCharAt(index);
		              }else{
		               index++;
		              }
		             }

		             index=0;
		             konggeNumberC=0;
		             while(index<buffer.length()){
		              // Spaces go in at indices 4, 9, 14 and 19 of the growing buffer, so at most
		              // four are inserted. Example: "12345678" becomes "1234 5678". Index 4 gets a
		              // space, and the loop stops when index reaches the new length 9.
		              if(index==4||index==9||index==14||index==19){
		               buffer.insert(index, ' ');
		               konggeNumberC++;
		              }
		              index++;
		             }

		             // The cursor moves right by the net number of spaces added. In the example
		             // above, 0 before and 1 after moves it one place.
		             if(konggeNumberC>konggeNumberB){
		              location+=(konggeNumberC-konggeNumberB);
		             }

		             tempChar = new char[buffer.length()];
		             buffer.getChars(0, buffer.length(), tempChar, 0);
		             String str = buffer.toString();
		             // The adjusted cursor is clamped to the new text so setSelection gets an
		             // index from 0 to the length.
		             if(location>str.length()){
		              location=str.length();
		             }else if(location<0){
		              location=0;
		             }

		             // This setText triggers the watcher again, but the nested call does nothing
		             // because isChanged is still true when onTextChanged runs.
		             codeTextView.setText(str);
		             Editable etable = codeTextView.getText();
		             Selection.setSelection(etable, location);
		             isChanged = false;
		         }

			}
		});
		timeTextView = (TimeTextView) findViewById(R.id.timeview);
		orderpersontype = (TextView) findViewById(R.id.orderpersontype);
		ordercanusetime = (TextView) findViewById(R.id.ordercanusertime);
		textVieworder15 = (TextView) findViewById(R.id.order15);

		erwei_code_layout = findViewById(R.id.erwei_code_layout);
		// The QR area is inset on each side by one seventh of getDesW().
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(erwei_code_layout.getLayoutParams());
		lp.setMargins(getDesW() / 7, 0, getDesW() / 7, 0);
		erwei_code_layout.setLayoutParams(lp);

		button = (Button) findViewById(R.id.qpay);
		// The pay button stays hidden because the order is already paid.
		button.setVisibility(View.INVISIBLE);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);

		zoom_btn = (ImageView) findViewById(R.id.zoom_btn);

	}

	/**
	 * Shows the code at the given index: its counter, name, text and status row, plus either a QR
	 * image with zoom or a used placeholder. The parameter shadows the position field, so the
	 * click listeners keep the index they were built with.
	 */
	private void initCodeView(final int position){

		// The counter is one-based. Index 0 of three codes shows "(1/3)".
		code_index.setText("(" + (position + 1) + "/" + codeImageList.size()
				+ ")");
		code_name.setText(codeImageList.get(position).getGoodsName());
		codeTextView.setText(codeImageList.get(position).getPftVoucherCode());
		// Status "2" and "3" show a red label and hide the countdown. Status "1" can show one, and
		// any other status leaves the label unchanged.
		if(codeImageList.get(position).getStatus().equals("2")){
			textVieworder15.setText(Html
					.fromHtml("<font color=#b00000>"
							+ "已使用"
							+ "</font>"));
			timeTextView.setVisibility(View.GONE);
		}else if(codeImageList.get(position).getStatus().equals("3")){
			textVieworder15.setText(Html
					.fromHtml("<font color=#b00000>"
							+ "已过期"
							+ "</font>"));
			timeTextView.setVisibility(View.GONE);
		}else if(codeImageList.get(position).getStatus().equals("1")){
			if(info != null){
				if(info.getRemainTime() != null
						&& !info.getRemainTime().equals("")){
					// The remaining time is read as seconds and multiplied by 1000 before
					// formatting. For example "90" becomes 90000. A value of zero or less hides
					// both the label and the countdown.
					if(Long.parseLong(info.getRemainTime()) > 0){
						timeTextView.setVisibility(View.VISIBLE);
						textVieworder15.setVisibility(View.VISIBLE);
						textVieworder15.setText("剩余时间:");
						timeTextView.setTimes(ItiYan_DateUtil
								.formatForMinus(Long.parseLong(Long
										.parseLong(info.getRemainTime())
										* 1000
										+ "")));
						// The countdown is started only if it is not already running, so paging
						// between codes does not start it twice.
						if(!timeTextView.isRun()){
							timeTextView.run();
						}
					}else{
						timeTextView.setVisibility(View.GONE);
						textVieworder15.setVisibility(View.GONE);
					}
				}
			}
		}
		if(codeImageList.get(position).getStatus().equals("1")){
			codevalue = codeImageList.get(position).getPftVoucherCode();
			// Calling run() directly runs the QR drawing on the current thread before the next
			// line, not on a new thread.
			Thread thread = new Thread(runnable);
			thread.run();
			codeimage.setEnabled(true);
			zoom_btn.setEnabled(true);
			codeimage.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v){
					Intent intent = new Intent(
							OrderInfoDetailHasPayActivity.this,
							ImageShowerActivty.class);
					// The viewer gets the voucher code under both extras.
					intent.putExtra("codevalue",
							codeImageList.get(position)
									.getPftVoucherCode());
					intent.putExtra("codetxt",
							codeImageList.get(position)
									.getPftVoucherCode());
					startActivity(intent);
				}
			});

			zoom_btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v){
					Intent intent = new Intent(
							OrderInfoDetailHasPayActivity.this,
							ImageShowerActivty.class);
					intent.putExtra("codevalue",
							codeImageList.get(position)
									.getPftVoucherCode());
					intent.putExtra("codetxt",
							codeImageList.get(position)
									.getPftVoucherCode());
					startActivity(intent);
				}
			});

			zoom_btn.setVisibility(View.VISIBLE);
		}else{
			codeimage.setEnabled(false);
			zoom_btn.setEnabled(false);
			// A code that cannot be used gets a fixed placeholder image and no zoom button.
			codeimage
					.setImageResource(R.drawable.order_management_used);
			zoom_btn.setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData(){
		// Expects an extras bundle holding a MyorderInfo under "orderinfo"; getExtras() returning
		// null would throw here.
		info = (MyorderInfo) getIntent().getExtras().get("orderinfo");
		type = info.getStatus();
		from = getIntent().getStringExtra("from");
		LogUtil.DEBUG("***from***" + from);
		price = getIntent().getStringExtra("price");
		address = getIntent().getStringExtra("address");
		orderaddressView.setText(info.getGetWay());
		// Pay type and credential type codes are turned into labels through maps from ZHConstant.
		orderpay.setText(ZHConstant.getPayType().get(info.getPayType()));
		ordername.setText(info.getGetPerson());
		orderphone.setText(info.getContactPhone());
		orderidcard.setText(info.getCredentialsCode());
		orderdate.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(info
				.getCreateDate()));
		statusView.setText(info.getStatusName());
		orderView.setText(info.getOrderSn());

		// length stays -1 when the order has no codes, and then the whole QR area is hidden.
		if(info.getNumberCodeList() != null && info.getNumberCodeList().size() > 0){
			codeImageList.addAll(info.getNumberCodeList());
			length = codeImageList.size();
		}
		if(length > 0){
			initCodeView(0);

			// The arrows are shown only when there is more than one code to page through.
			if(length == 1){
				img_left.setVisibility(View.GONE);
				img_right.setVisibility(View.GONE);
			}else{
				img_left.setVisibility(View.VISIBLE);
				img_right.setVisibility(View.VISIBLE);
			}

		}else{
			erwei_code_layout.setVisibility(View.GONE);
		}

		img_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Steps back one code. The short-circuit skips get() once position drops to -1.
				// Below zero, or on a code with an empty number code, position is reset to 0 and a
				// toast is shown, even if a later code was on screen.
				position = position - 1;
				if(position >= 0
						&& !StringUtil.isEmpty(codeImageList
								.get(position).getNumberCode())){
					LogUtil.DEBUG("****position****" + position);
					initCodeView(position);
				}else{
					LogUtil.DEBUG("****position****" + position);
					position = 0;
					ActivityUtil.showToastView(
							OrderInfoDetailHasPayActivity.this, "没有上一张了");

				}

			}
		});
		img_right.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				// Steps forward one code. Past the end, or on a code with an empty number code,
				// position is set to the last index and a toast is shown. The bounds check runs
				// before get(), so get() never sees an index of length or more.
				position = position + 1;

				if(position <= length - 1
						&& !StringUtil.isEmpty(codeImageList
								.get(position).getNumberCode())){
					LogUtil.DEBUG("****position****" + position);
					LogUtil.DEBUG("****length****" + length);
					initCodeView(position);
				}else{
					LogUtil.DEBUG("****position****" + position);
					LogUtil.DEBUG("****length****" + length);
					position = length - 1;
					ActivityUtil.showToastView(
							OrderInfoDetailHasPayActivity.this, "没有下一张了");

				}

			}
		});

		if(type.equals("已支付") || type.equals("已支付")){
			codehide.setVisibility(View.VISIBLE);
		}else{
			codehide.setVisibility(View.GONE);
		}

		// Runs the detail request; the price, title and credential rows are filled only when its
		// result arrives.
		new GetOrderInfoDetailsTask(this, info.getOrderId()).execute();

		// Draws codevalue again, which holds the code set by initCodeView(0) or is still null if
		// that code's status was not "1".
		Thread thread = new Thread(runnable);
		thread.run();

		findViewById(R.id.activity_orderinfohaspay_remainder_time_layout)
				.setVisibility(View.GONE);
		// The end-date row is hidden when there is no reserve end date.
		if(info.getReserveEndDate() == null
				|| info.getReserveEndDate().equals("")){
			findViewById(R.id.activity_orderinfohaspay_abort_time_layout)
					.setVisibility(View.GONE);

		}
		// categoryId 为11的要显示住宿的
		if(info.getCategoryId() != null && info.getCategoryId().equals("11")){
			findViewById(R.id.activity_orderinfohaspay_in_hotel_layout)
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.order8)).setText("离店时间：");
			((TextView) findViewById(R.id.activity_orderinfohaspay_in_hotel_textview))
					.setText(ItiYan_DateUtil.formatDateStrToOtherStr6(info
							.getReserveStartDate()));
		}

		if(info.getReserveEndDate() != null && !info.getReserveEndDate().equals("")){
			((TextView) findViewById(R.id.order8)).setVisibility(View.VISIBLE);
			// Category "10" labels the date row as the travel date, the start date. A stay ("11")
			// keeps its check-out label; other categories label it as the deadline, the end date.
			if(info.getCategoryId() != null
					&& info.getCategoryId().equals("10")){
				((TextView) findViewById(R.id.order8)).setText("出游时间：");
			}else if(!"11".equals(info.getCategoryId())){
				((TextView) findViewById(R.id.order8)).setText("截止时间：");
			}
			// Category "10" shows the reserve start date here and all others the end date, each
			// through DateUtil.formateYMDDate.
			ordercanusetime.setText(DateUtil.formateYMDDate("10".equals(info.getCategoryId())
					? info.getReserveStartDate() : info.getReserveEndDate()));
		}else{
			((TextView) findViewById(R.id.order8)).setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(info.getFreight())){
			yunfei.setVisibility(View.VISIBLE);
			yunfei.setText("运费:" + info.getFreight());
		}
		// "2" 已发货
		if(!StringUtil.isEmpty(info.getShippingStatus())
				&& info.getShippingStatus().equals("2")){
			wuliu_layout.setVisibility(View.VISIBLE);
			fahuo_time.setText("发货时间:"
					+ ItiYan_DateUtil.formatDateStrToOtherStr(info
							.getDeliveryTime()));
			fahuo_xinxi.setText("发货信息描述:" + info.getDeliveryDesc());
		}
	}

	/**
	 * Loads the order's line items for the order id and fills the price, address, credential and
	 * item rows when the list is not empty.
	 */
	class GetOrderInfoDetailsTask extends
			CommonAsyncTask<List<OrderInfoDetail>>{

		private Context context;
		private String orderid;

		public GetOrderInfoDetailsTask(Context context, String orderid){
			super(context);
			this.context = context;
			this.orderid = orderid;
		}

		@Override
		public void onAfterDoInBackgroup(List<OrderInfoDetail> result){
			if(result != null && result.size() > 0){
				// When from is "h5" or "orderlist", the price extra is shown as both unit and
				// total price and stored on the order. Any other non-null from leaves the price
				// views unchanged. A null from uses the first item's unit and total price.
				if(from != null){
					if(from.equals("h5") || from.equals("orderlist")){
						priceView.setText("¥" + price);
						totalView.setText("¥" + price);
						info.setFactPrice(price);
					}
				}else{
					priceView.setText("¥" + result.get(0).getFactUnitPrice());
					totalView.setText("¥" + result.get(0).getFactPrice());
				}
				// The order's shipping address wins over the address extra. Either one shows the
				// address row and hides the credential number row.
				if(!StringUtil.isEmpty(info.getShippingAddress())){
					zhengjian_type_layout.setVisibility(View.VISIBLE);
					zhengjian_num_layout.setVisibility(View.GONE);
					order11.setText("领用人地址:" + info.getShippingAddress());
				}else{
					if(!StringUtil.isEmpty(address)){
						zhengjian_type_layout.setVisibility(View.VISIBLE);
						zhengjian_num_layout.setVisibility(View.GONE);
						order11.setText("领用人地址:" + address);
					}
				}

				// The credential type row is shown only when its code maps to a non-empty label.
				if(!StringUtil.isEmpty(ZHConstant.getCredentialsType().get(
						info.getCredentialsType()))){
					zhengjian_type_layout.setVisibility(View.VISIBLE);
					orderpersontype.setText(ZHConstant.getCredentialsType()
							.get(info.getCredentialsType()));
				}
				// The credential number row is shown again when the order has a credential code,
				// even if an address was set above.
				if(!StringUtil.isEmpty(info.getCredentialsCode())){
					zhengjian_num_layout.setVisibility(View.VISIBLE);
					orderidcard.setText(info.getCredentialsCode());
				}

				titleView.setText(result.get(0).getName());
				noView.setText(result.get(0).getNum());
			}

		}

		@Override
		public List<OrderInfoDetail> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException{
			// Uses the application's shared HttpApi; the declared network and parse exceptions are
			// passed on to CommonAsyncTask.
			HttpApi api = ZHApplication.getInstance().getApi();
			return api.getOrderInfoDetailInfo(orderid);
		}
	}

	/**
	 * Draws codevalue as a QR image into codeimage, half of getDesW() wide and a quarter of
	 * getDesH() high.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run(){
			AppUtil.createQRImage(codevalue, codeimage, getDesW() / 2,
					getDesH() / 4);
		}
	};

}
