/*
 * Collects booking details for a ticket, hotel room or similar item, checks them and places the
 * order. initData first checks login. It then reads the item data from the launching intent, fills
 * the contact fields from the stored user, defaults the start date to today and the end date to
 * tomorrow, and wires the controls. The quantity field, unit price and chosen dates are shared
 * state read by showTotal, submit and YudingTask. submit builds a YuDingInfo and runs YudingTask,
 * which on success opens OrderInfoDetailWillPayActivity with a locally built MyorderInfo and
 * closes this screen.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.clander.CalendarActivity;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.CreatOrder;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.PriceList;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity;
import com.zenronor.zouyizou.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description: 填写订单: 门票("fromtype" 10)、酒店客房(11)等的预订, 下单后进入待支付订单详情.
 * 未登录时带着原有 extras 转到登录, 登录后由 LoginActivity 再打开本界面.
 */
public class YuDingActivity extends BaseCommonActivityWithFragment {
    /**
     * Request code for the start or check-in date. The date-picker path also uses it to decide
     * which field a chosen date goes to.
     */
    public static final int CHOOS_CALENDAR = 0x1;
    /**
     * Request code for the end date, whose row is shown only for fromtype 11.
     */
    public static final int OUT_HOTEL_CALENDAR = 0x2;
    /**
     * startDate and endDate are set as zero-padded yyyy-MM-dd strings by initData and the picker,
     * which lets submit order them with compareTo and strip the hyphens.
     */
    private String fromtype, recordId, buyWay, startDate, endDate;
    /**
     * Price of one unit. It comes from the "price" extra, is 0 when that extra is absent, and is
     * replaced by the day price when the calendar returns one. getTotal multiplies it by the
     * quantity.
     */
    private float unitPrice;
    /**
     * Price calendar from the launching intent; null makes chooseDate fall back to the plain date
     * picker.
     */
    private List<PriceList> pricelist;
    private TextView txt_price, txt_start_date, txt_end_date, all_price;
    private EditText num_txt, edit_name, edit_phone, edit_card;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yu_ding);
    }

    @Override
    protected void initView() {
        TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("填写订单");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        all_price = (TextView) findViewById(R.id.all_price);
        num_txt = (EditText) findViewById(R.id.num_txt);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_card = (EditText) findViewById(R.id.edit_card);
    }

    @Override
    protected void initData() {
        // Any value other than Boolean.TRUE, null included, counts as not logged in.
        if (!Boolean.TRUE.equals(ZHApplication.getInstance().getIslogin())) {
            // The copied intent keeps the original action and extras, so the login screen receives
            // everything needed to rebuild this booking. finish followed by return stops the rest
            // of initData from running.
            startActivity(new Intent(getIntent()).setClass(this, LoginActivity.class));
            finish();
            return;
        }
        Intent in = getIntent();
        fromtype = in.getStringExtra("fromtype");
        recordId = in.getStringExtra("recordId");
        buyWay = in.getStringExtra("buyWay");
        pricelist = (List<PriceList>) in.getSerializableExtra("pricelist");
        String price = in.getStringExtra("price");
        // A missing or empty price gives 0, so the totals read 0 until a calendar price arrives.
        unitPrice = StringUtil.isEmpty(price) ? 0 : Float.parseFloat(price);
        ((TextView) findViewById(R.id.yuding_title_name)).setText(in.getStringExtra("title"));
        ((TextView) findViewById(R.id.txt_tip)).setText(buyWay);
        // fromtype 11 changes the start label to check-in and reveals the end-date row. Types 10
        // and 11 both show the ID-card field, matching the credential type that submit sets.
        boolean hotel = "11".equals(fromtype);
        if (hotel) {
            ((TextView) findViewById(R.id.txt_start_label)).setText("入住日期");
            findViewById(R.id.layout_end_date).setVisibility(View.VISIBLE);
        }
        if (hotel || "10".equals(fromtype)) {
            edit_card.setVisibility(View.VISIBLE);
        }
        // Today becomes the start date and tomorrow the end date, so a hotel stay defaults to one
        // night and passes the end-after-start check in submit.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        setStartDate(sf.format(day.getTime()));
        // Calendar.add rolls over month and year ends, so the last day of a month moves to the
        // first day of the next.
        day.add(Calendar.DAY_OF_MONTH, 1);
        endDate = sf.format(day.getTime());
        txt_end_date.setText(endDate);
        // If reading the stored user fails, the exception is only printed and the fields keep
        // whatever the layout set.
        try {
            UserInfo user = ZHApplication.getInstance().getUserInfo();
            if (user != null) {
                edit_name.setText(user.getUserName());
                edit_phone.setText(user.getMobile());
                edit_card.setText(user.getCredentialsCode());
            }
        } catch (SharedPreferenceException e) {
            e.printStackTrace();
        }
        // This runs once before the watcher is attached, so the first total uses the quantity the
        // layout starts with.
        showTotal();

        txt_start_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chooseDate(CHOOS_CALENDAR);
            }
        });
        txt_end_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chooseDate(OUT_HOTEL_CALENDAR);
            }
        });
        findViewById(R.id.btn_order_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Plus stops at 99 and minus stops at 1. An empty or non-numeric field reads as 0,
                // so plus turns it into 1 while minus only shows the minimum warning.
                if (getNum() >= 99) {
                    ActivityUtil.showToastView(YuDingActivity.this, "大于最大订购数");
                } else {
                    num_txt.setText(String.valueOf(getNum() + 1));
                }
            }
        });
        findViewById(R.id.btn_order_reduce).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getNum() <= 1) {
                    ActivityUtil.showToastView(YuDingActivity.this, "少于最小订购数");
                } else {
                    num_txt.setText(String.valueOf(getNum() - 1));
                }
            }
        });
        num_txt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // An emptied field is left alone so the user can retype, and the previous total stays
            // on screen; submit rejects an empty quantity later.
            public void afterTextChanged(Editable s) {
                // 数量限定在 1..99
                if (s.length() == 0) {
                    return;
                }
                int num = getNum();
                // Replacing the text calls this watcher again with the clamped value, and that
                // pass reaches the else branch and refreshes the total. For example, typing 150 is
                // rewritten to 99 and the total is then shown for 99. A number too large for an
                // int fails to parse, reads as 0 and is reset to 1 the same way.
                if (num > 99) {
                    ActivityUtil.showToastView(YuDingActivity.this, "订购数量过多");
                    num_txt.setText("99");
                } else if (num < 1) {
                    ActivityUtil.showToastView(YuDingActivity.this, "订购数量不能为空哦");
                    num_txt.setText("1");
                } else {
                    showTotal();
                }
            }
        });
        findViewById(R.id.txt_sub_order).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Returns 0 for empty, non-numeric or int-overflowing text, and every caller treats 0 as below
     * the minimum.
     */
    private int getNum() {
        try {
            return Integer.parseInt(num_txt.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds to whole cents and divides back. For example, quantity 3 at 12.5 gives 3750 cents and
     * then 37.5, shown as "37.5"; a whole amount such as 40 prints as "40.0".
     */
    private String getTotal() {
        return String.valueOf(Math.round(getNum() * unitPrice * 100) / 100f);
    }

    private void showTotal() {
        txt_price.setText("单价：¥" + unitPrice);
        all_price.setText("总价：¥" + getTotal());
    }

    /**
     * Keeps the stored start date and its label in step.
     */
    private void setStartDate(String date) {
        startDate = date;
        txt_start_date.setText(date);
    }

    /** 有价格日历时用 CalendarActivity 选日期(带当日价格), 否则用日期选择框 */
    private void chooseDate(final int requestCode) {
        // The calendar's choice comes back through onActivityResult under the same request code.
        // The picker below handles its result inline and never changes the unit price.
        if (pricelist != null) {
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("pricelist", (Serializable) pricelist);
            startActivityForResult(intent, requestCode);
            return;
        }
        // The picker always opens on today's date, not on the date already chosen.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are 0-based, hence month + 1. Padding keeps the yyyy-MM-dd
                // form that submit compares and strips.
                String date = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
                if (requestCode == CHOOS_CALENDAR) {
                    setStartDate(date);
                } else {
                    endDate = date;
                    txt_end_date.setText(date);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a "data" date are ignored, so a cancelled calendar changes nothing.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("data") != null) {
            if (requestCode == CHOOS_CALENDAR) {
                setStartDate(data.getStringExtra("data"));
                // Only the start-date calendar can change the unit price, and an empty price keeps
                // the old one. The total is refreshed in either case.
                String price = data.getStringExtra("price");
                if (!StringUtil.isEmpty(price)) {
                    unitPrice = Float.parseFloat(price);
                }
                showTotal();
            } else if (requestCode == OUT_HOTEL_CALENDAR) {
                endDate = data.getStringExtra("data");
                txt_end_date.setText(endDate);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. The order is quantity,
     * then non-empty name and phone, then the phone pattern, then for hotels an end date after the
     * start date.
     */
    private void submit() {
        String name = edit_name.getText().toString().trim();
        String phone = edit_phone.getText().toString().trim();
        if (getNum() < 1) {
            ActivityUtil.showToastView(this, "订购数量不能为空哦");
        } else if (StringUtil.isEmpty(name) || StringUtil.isEmpty(phone)) {
            ActivityUtil.showToastView(this, "请输入完整的联系人信息!");
        } else if (!phone.matches("[1][358]\\d{9}")) {
            ActivityUtil.showToastView(this, "请输入正确的手机号码");
        } else if ("11".equals(fromtype) && endDate.compareTo(startDate) <= 0) {
            ActivityUtil.showToastView(this, "请重新选择日期");
        } else {
            Intent in = getIntent();
            YuDingInfo info = new YuDingInfo();
            info.setCategoryId(fromtype);
            info.setComments("");
            info.setGetPerson(name);
            info.setContactPhone(phone);
            info.setAddress("");
            info.setGetWay(buyWay);
            info.setCredentialsCode(edit_card.getText().toString().trim());
            // Credential type "1" is set only for the two types that show the ID field.
            if ("10".equals(fromtype) || "11".equals(fromtype)) {
                info.setCredentialsType("1");
            }
            // The hyphens are removed, so yyyy-MM-dd becomes yyyyMMdd. Orders other than hotels
            // send the start date as both start and end.
            info.setReserveStartDate(startDate.replace("-", ""));
            info.setReserveEndDate(("11".equals(fromtype) ? endDate : startDate).replace("-", ""));
            // The remaining booking rules are passed through unchanged from the launching intent.
            info.setOrderEndDay(in.getStringExtra("orderEndDay"));
            info.setOrderEndTime(in.getStringExtra("orderEndTime"));
            info.setOrderEndDate(in.getStringExtra("orderEndDate"));
            info.setIsCombine(in.getStringExtra("isCombine"));
            info.setIsValidateCredent(in.getStringExtra("isValidateCredent"));
            info.setShopSeq(in.getStringExtra("shopSeq"));
            info.setValidDuration(in.getStringExtra("validDuration"));
            info.setValidStartDate(in.getStringExtra("validStartDate"));
            info.setValidEndDate(in.getStringExtra("validEndDate"));
            info.setValidTime(in.getStringExtra("validTime"));
            // A single goods entry that carries the quantity and the record id from the intent.
            CreatOrder goods = new CreatOrder();
            goods.setNum(String.valueOf(getNum()));
            goods.setRecordId(recordId);
            ArrayList<CreatOrder> goodsList = new ArrayList<CreatOrder>();
            goodsList.add(goods);
            info.setOrderGoodsList(goodsList);
            info.setOrderType("1");
            new YudingTask(this, info).execute();
        }
    }

    /**
     * Sends the built YuDingInfo through H5yuDingTask and turns a successful reply into the
     * payment screen.
     */
    class YudingTask extends CommonAsyncTask<BaseResult> {
        private YuDingInfo info;

        public YudingTask(Context context, YuDingInfo info) {
            super(context, R.string.yudingLoading);
            this.info = info;
        }

        @Override
        public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) mApplication.getApi()).H5yuDingTask(info);
        }

        @Override
        public void onAfterDoInBackgroup(BaseResult result) {
            // A null result ends here and this method shows nothing.
            if (result == null) {
                return;
            }
            // A value of "0" in field a marks success; any other value is reported as a failed
            // order.
            if (!"0".equals(result.getA())) {
                ActivityUtil.showToastView(YuDingActivity.this, "下单失败，请填写正确的信息");
                return;
            }
            ActivityUtil.showToastView(YuDingActivity.this, "下单成功");
            // The order for the next screen is assembled locally from the submitted info, with pay
            // type "1" and status "3".
            MyorderInfo order = new MyorderInfo();
            order.setPayType("1");
            order.setGetPerson(info.getGetPerson());
            order.setContactPhone(info.getContactPhone());
            order.setCredentialsCode(info.getCredentialsCode());
            order.setCredentialsType(info.getCredentialsType());
            // Appending 000000 turns yyyyMMdd into a yyyyMMddHHmmss value at midnight, the same
            // shape as the create date below.
            order.setReserveStartDate(info.getReserveStartDate() + "000000");
            order.setReserveEndDate(info.getReserveEndDate() + "000000");
            order.setCategoryId(fromtype);
            order.setCreateDate(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
            order.setStatus("3");
            order.setGetWay(buyWay);
            // Field d is JSON text, and its orderId and orderSn identify the new order.
            JSONObject d = JSONObject.parseObject(result.getD());
            order.setOrderId(d.getString("orderId"));
            order.setOrderSn(d.getString("orderSn"));
            Intent intent = new Intent(YuDingActivity.this, OrderInfoDetailWillPayActivity.class);
            intent.putExtra("orderinfo", order);
            intent.putExtra("from", "h5");
            // The price is recomputed from the current quantity and unit price, so it is the same
            // value the total label shows.
            intent.putExtra("price", getTotal());
            intent.putExtra("address", "");
            startActivity(intent);
            // Finishing removes the booking form, so going back from the payment screen does not
            // return to it.
            finish();
        }
    }
}
