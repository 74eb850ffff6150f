/*
 * Replacement (stubs/) for the haibin CalendarView library: a working month calendar. It shows one month as
 * a grid of days (Sunday first) with each day's marks from setSchemeDate, selects a tapped day, moves to the
 * previous/next month or back to today, and tells the listeners as the library does (onCalendarSelect with
 * isClick true for a tap, false for a move; onYearChange when the year shown changes). Each day's cell is
 * tagged with the day's key ("yyyyMMdd"). Only the members the app calls.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_BACKGROUND = 0xFFCFE3FF;
    private static final int TODAY_TEXT = 0xFF1E6FD9;

    public interface OnCalendarSelectListener {
        /**
         * This view has no date range, so nothing here ever calls this. The library calls it for a
         * tapped day outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * Days are TextViews in rows of this layout, each tagged with its key. The library draws each
     * month on a canvas inside a pager, so it has no view per day and it can also swipe between
     * months.
     */
    private final LinearLayout grid;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    /** Replaces all marks with the map's days (keyed by Calendar.toString()). */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        if (map != null) {
            schemes.putAll(map);
        }
        selected.mergeScheme(schemes.get(selected.toString()));
        render();
    }

    public void scrollToPre() {
        moveTo(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext() {
        moveTo(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    public void scrollToCurrent() {
        moveTo(curYear, curMonth);
    }

    /** Shows a month and selects today in the current month, else the month's first day. */
    private void moveTo(int year, int month) {
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        selected = year == curYear && month == curMonth ? day(curYear, curMonth, curDay) : day(year, month, 1);
        render();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        calendar.mergeScheme(schemes.get(calendar.toString()));
        return calendar;
    }

    private void render() {
        grid.removeAllViews();
        Context context = getContext();
        LinearLayout header = row(context);
        for (String name : WEEK) {
            header.addView(cell(context, name, Color.GRAY), weight());
        }
        grid.addView(header);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout line = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                line = row(context);
                grid.addView(line);
            }
            int dayOfMonth = i - offset + 1;
            // Cells outside the shown month stay blank and cannot be tapped. By default the
            // library shows the neighbouring months' days there, and tapping one of them moves to
            // that month.
            if (dayOfMonth < 1 || dayOfMonth > days) {
                line.addView(cell(context, "", Color.TRANSPARENT), weight());
                continue;
            }
            final Calendar calendar = day(shownYear, shownMonth, dayOfMonth);
            boolean today = calendar.sameDay(curYear, curMonth, curDay);
            TextView cell = cell(context, String.valueOf(dayOfMonth), today ? TODAY_TEXT : Color.BLACK);
            if (calendar.hasScheme()) {
                String text = calendar.getScheme() == null ? "" : calendar.getScheme();
                if (calendar.getSchemes() != null && !calendar.getSchemes().isEmpty()) {
                    text += " " + calendar.getSchemes().get(0).getScheme();
                }
                cell.append("\n" + text.trim());
                cell.setBackgroundColor(calendar.getSchemeColor() & 0x55FFFFFF);
            }
            if (calendar.equals(selected)) {
                cell.setBackgroundColor(SELECTED_BACKGROUND);
            }
            cell.setTag(calendar.toString());
            cell.setOnClickListener(v -> {
                selected = calendar;
                render();
                if (selectListener != null) {
                    selectListener.onCalendarSelect(calendar, true);
                }
            });
            line.addView(cell, weight());
        }
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    }

    private static TextView cell(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinLines(2);
        view.setTextSize(13);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }
}
