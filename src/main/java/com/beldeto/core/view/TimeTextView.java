package com.beldeto.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts a span of time down once a second and shows what is left. setTimes takes the span as
 * {days, hours, minutes, seconds} (ItiYan_DateUtil.formatForMinus); run() starts the count.
 */
public class TimeTextView extends TextView implements Runnable {

    private long seconds;
    private boolean running;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long[] times) {
        seconds = ((times[0] * 24 + times[1]) * 60 + times[2]) * 60 + times[3];
    }

    public boolean isRun() {
        return running;
    }

    /** Shows the time left, then takes off one second a second later until none is left. */
    @Override
    public void run() {
        removeCallbacks(this);
        long s = Math.max(0, seconds);
        String text = String.format("%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        setText(s >= 86400 ? (s / 86400) + "天" + text : text);
        running = s > 0;
        if (running) {
            seconds = s - 1;
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        running = false;
        super.onDetachedFromWindow();
    }
}
