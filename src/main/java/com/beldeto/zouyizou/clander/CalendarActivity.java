/*
 * Lays out a price calendar from a list of dated prices and returns the day the user taps.
 * initData reads the list into priceMap keyed by yyyyMMdd and finds the earliest and latest dates.
 * addMonth then draws every month from the first through the last, in rows of seven cells built by
 * newRow and cell. Only days with a non-empty price get a click listener, and choose turns the
 * picked key back into yyyy-MM-dd and finishes the screen. initData needs the monthLayout found in
 * initView.
 */
package com.beldeto.zouyizou.clander;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.model.PriceList;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 价格日历: the months of the "pricelist" extra (PriceList date yyyyMMdd, price; an empty price
 * means full). Tapping a priced day returns RESULT_OK with "data" (yyyy-MM-dd) and "price".
 */
public class CalendarActivity extends BaseCommonActivityWithFragment {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private TopTitleLayout titleLayout;
	private LinearLayout monthLayout;
	/**
	 * Maps a yyyyMMdd key to its price; an empty price marks a full day, and a missing key marks a
	 * day with no offer.
	 */
	private Map<String, String> priceMap = new HashMap<String, String>();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calendar);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.calendar_title);
		titleLayout.setTitle("选择日期");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		monthLayout = (LinearLayout) findViewById(R.id.calendar_months);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		List<PriceList> list = (List<PriceList>) getIntent().getSerializableExtra("pricelist");
		String first = null, last = null;
		if (list != null) {
			for (PriceList priceList : list) {
				// Dates are trimmed, and a null date or one not exactly eight characters long is
				// skipped, so monthOf and the substring calls can cut at fixed positions. A later
				// entry for the same date replaces the earlier one.
				String date = priceList.getDate() == null ? "" : priceList.getDate().trim();
				if (date.length() != 8) {
					continue;
				}
				priceMap.put(date, priceList.getPrice());
				// Plain string comparison orders the keys correctly because every key has the same
				// length and runs from year to day; the last day of one month sorts before the
				// first day of the next.
				if (first == null || date.compareTo(first) < 0) {
					first = date;
				}
				if (last == null || date.compareTo(last) > 0) {
					last = date;
				}
			}
		}
		// first is still null when the extra is missing or no entry had a usable date; the screen
		// then shows one notice line and draws no months.
		if (first == null) {
			monthLayout.addView(line("暂无可预订的日期"));
			return;
		}
		Calendar month = monthOf(first);
		Calendar end = monthOf(last);
		// Steps a month at a time from first's month through last's, inclusive. Both are set to
		// day 1 with all other fields cleared, so after() compares whole months.
		while (!month.after(end)) {
			addMonth(month);
			month.add(Calendar.MONTH, 1);
		}
	}

	private Calendar monthOf(String date) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time of day, so the Calendar holds only the year, the month
		// and day 1.
		calendar.clear();
		calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, 1);
		return calendar;
	}

	/** 一个月: title, week days, then the days with their prices. */
	private void addMonth(Calendar month) {
		int year = month.get(Calendar.YEAR);
		int mon = month.get(Calendar.MONTH) + 1;
		TextView title = line(year + "年" + mon + "月");
		title.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
		monthLayout.addView(title);
		LinearLayout row = newRow();
		for (String day : WEEK) {
			row.addView(cell(day));
		}
		// DAY_OF_WEEK is 1 for Sunday, which matches WEEK starting with 日; a month that starts on
		// a Wednesday (4) gets three blank cells before day 1.
		int blank = month.get(Calendar.DAY_OF_WEEK) - 1;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The index runs over the blanks and then the days, and every seventh index starts a new
		// row; 3 blanks and 31 days give 34 cells in five rows, the last holding six.
		for (int i = 0; i < blank + days; i++) {
			if (i % 7 == 0) {
				row = newRow();
			}
			if (i < blank) {
				row.addView(cell(""));
				continue;
			}
			int day = i - blank + 1;
			// Rebuilds this day's priceMap key; Locale.ENGLISH keeps the digits ASCII whatever the
			// device locale is.
			final String date = String.format(Locale.ENGLISH, "%04d%02d%02d", year, mon, day);
			TextView cell = cell(String.valueOf(day));
			// A day with no entry is greyed out, and a day with an empty price is marked 满;
			// neither can be tapped. Only a priced day gets a listener.
			if (!priceMap.containsKey(date)) {
				cell.setTextColor(Color.LTGRAY);
			} else if (StringUtil.isEmpty(priceMap.get(date))) {
				cell.setText(day + "\n满");
				cell.setTextColor(Color.GRAY);
			} else {
				final String price = priceMap.get(date);
				cell.setText(day + "\n¥" + price);
				cell.setTextColor(Color.rgb(0xff, 0x66, 0x00));
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						choose(date, price);
					}
				});
			}
			row.addView(cell);
		}
		// Pads the last week to seven cells so its day cells keep the same width as the rows
		// above.
		while (row.getChildCount() < 7) {
			row.addView(cell(""));
		}
	}

	private void choose(String date, String price) {
		Intent data = new Intent();
		// Turns the yyyyMMdd key into yyyy-MM-dd for the caller's "data" extra.
		data.putExtra("data", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8));
		data.putExtra("price", price);
		setResult(RESULT_OK, data);
		finish();
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		monthLayout.addView(row);
		return row;
	}

	/** A full-width line of text. */
	private TextView line(String text) {
		TextView line = cell(text);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return line;
	}

	private TextView cell(String text) {
		TextView cell = new TextView(this);
		// Eight density-independent pixels of vertical padding, converted to pixels for this
		// screen.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		cell.setPadding(0, pad, 0, pad);
		cell.setGravity(Gravity.CENTER);
		cell.setText(text);
		// A width of 0 with weight 1 shares the row equally among its cells.
		cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		return cell;
	}
}
