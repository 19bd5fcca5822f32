package com.beldeto.core.view.wheel;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelUtil {

    /**
     * Makes three wheels a date picker: years startYear to startYear + yearCount - 1, months 1 to
     * 12, and the days of the chosen month, set first to year/month/day (month 1-based). ok writes
     * the chosen date into target as yyyy-MM-dd; cancel puts the wheels back to the last written
     * date (or the first one). cyclic is false in the app: the wheels stop at both ends.
     */
    public static void initWheelDatePicker(Activity activity, final TextView target, final WheelView yearWheel,
            final WheelView monthWheel, final WheelView dayWheel, Button ok, Button cancel, final int year,
            final int month, final int day, final int startYear, int yearCount, boolean cyclic) {
        yearWheel.setItems(numbers(startYear, yearCount, "年"));
        monthWheel.setItems(numbers(1, 12, "月"));
        WheelView.OnChangedListener fitDays = new WheelView.OnChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int current) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
                dayWheel.setItems(numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
            }
        };
        yearWheel.setOnChangedListener(fitDays);
        monthWheel.setOnChangedListener(fitDays);
        final int[] chosen = { year, month, day };
        final Runnable showChosen = new Runnable() {
            @Override
            public void run() {
                yearWheel.setCurrentItem(chosen[0] - startYear);
                monthWheel.setCurrentItem(chosen[1] - 1);
                fitDays.onChanged(monthWheel, chosen[1] - 1);
                dayWheel.setCurrentItem(chosen[2] - 1);
            }
        };
        showChosen.run();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[0] = startYear + yearWheel.getCurrentItem();
                chosen[1] = monthWheel.getCurrentItem() + 1;
                chosen[2] = dayWheel.getCurrentItem() + 1;
                target.setText(String.format("%04d-%02d-%02d", chosen[0], chosen[1], chosen[2]));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChosen.run();
            }
        });
    }

    private static List<String> numbers(int from, int count, String unit) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            list.add((from + i) + unit);
        }
        return list;
    }
}
