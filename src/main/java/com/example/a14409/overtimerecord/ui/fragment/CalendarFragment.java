/*
 * Shows a month calendar of overtime and leave records beside pay-period totals, and opens entry
 * pop-ups for the chosen day. Selecting a day sets currentSelectTime and calls loadData, which
 * recomputes the totals and fills the day's detail panel from the server or, failing that, from
 * the local database. DataUpdating marks about four months of records on the calendar and
 * recomputes the period counts through setMonthData. Both totals paths write the static fields
 * WORKTIME, OVERTIME and MONTHLY on Constents. ButterKnife binding must come before
 * loadViewLayout, and string events from the shared EventBus trigger refreshes between
 * registration in onViewCreated and removal in onDestroy.
 */
package com.example.a14409.overtimerecord.ui.fragment;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.example.a14409.overtimerecord.R;
import com.example.a14409.overtimerecord.entity.DB;
import com.example.a14409.overtimerecord.entity.original.Overtime;
import com.example.a14409.overtimerecord.http.NetUtils;
import com.example.a14409.overtimerecord.presenter.Constents;
import com.example.a14409.overtimerecord.presenter.Interface.TakePhotoPopWinListener;
import com.example.a14409.overtimerecord.ui.activity.SalaryActivity;
import com.example.a14409.overtimerecord.ui.view.RecordLeavePopWin;
import com.example.a14409.overtimerecord.ui.view.SelectOvertimeTypeDialog;
import com.example.a14409.overtimerecord.utils.ComputeNumber;
import com.example.a14409.overtimerecord.utils.DateUtils;
import com.example.a14409.overtimerecord.utils.EventUtils;
import com.example.a14409.overtimerecord.utils.OvertimeSql;
import com.example.a14409.overtimerecord.utils.SalaryUtils;
import com.example.a14409.overtimerecord.utils.SaveShare;
import com.example.a14409.overtimerecord.utils.ServiceUtils;
import com.example.a14409.overtimerecord.utils.ShowPopUtils;
import com.example.a14409.overtimerecord.utils.Utils;
import com.example.a14409.overtimerecord.utils.ViewUtils;
import com.google.common.eventbus.Subscribe;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.jalbedor.baselibrary.utils.ApiUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own calendar-select, year-change and click listener; ButterKnife also routes clicks
 * on the ids listed at onClick to the same handler.
 */
public class CalendarFragment extends Fragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,View.OnClickListener {
    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextCurrentDay;
    TextView mTextLunar;
    CalendarView mCalendarView;
    RelativeLayout mRelativeTool;
    private int mYear;
    Unbinder unbinder;
    @BindView(R.id.calendar_lin)
    LinearLayout calendarLin;
    @BindView(R.id.overtimes_money)
    TextView overtimesMoney;
    @BindView(R.id.overtimes_hour)
    TextView overtimesHour;
    @BindView(R.id.attendence)
    TextView attendence;
    @BindView(R.id.checking_time)
    TextView checkingTime;
    @BindView(R.id.base_salary)
    TextView base_salary;
    @BindView(R.id.overtimes_days)
    TextView overtimes_days;
    @BindView(R.id.leave_days)
    TextView leave_days;
    @BindView(R.id.income_month)
    TextView income_month;

    @BindView(R.id.finish)
    ImageView finish;

    /**
     * The day the detail panel, the totals and the add pop-ups work on; it starts as the moment
     * the fragment is built and is replaced in onCalendarSelect.
     */
    Date currentSelectTime=new Date();

    //加班
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.overtime_text)
    TextView overtime_text;
    @BindView(R.id.hour)
    TextView hour;
    @BindView(R.id.redouble)
    TextView redouble;

    @BindView(R.id.tv_overtime)
    TextView tv_overtime;

    @BindView(R.id.tv_leave)
    TextView tv_leave;

    @BindView(R.id.leave_overtime_text)
    TextView leave_overtime_text;

    @BindView(R.id.leave_hour)
    TextView leave_hour;
    @BindView(R.id.leave_money)
    TextView leave_money;
    @BindView(R.id.leave_redouble)
    TextView leave_redouble;

    @BindView(R.id.iv_fuli)
    ImageView iv_fuli;

    @BindView(R.id.leave_overtime)
    View leave_overtime;
    @BindView(R.id.ll_overtime_opt)
    LinearLayout ll_overtime_opt;

    @BindView(R.id.main_view)
    View mainView;

    @BindView(R.id.overtime_text_rel)
    View overtimeTextRel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root is not attached here and its layout
        // attributes are not resolved against the container.
        return inflater.inflate(R.layout.activity_calendar,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Binding must happen before loadViewLayout, which reads bound fields such as finish and
        // iv_fuli and relies on overtimesMoney being non-null inside DataUpdating.
        unbinder = ButterKnife.bind(this, view);
        // From here until onDestroy, handleEventMessage receives strings posted on the shared bus.
        EventUtils.eventBus.register(this);
        ViewUtils.configTitle(view);
        loadViewLayout(view);
        setListener();

    }

    /**
     * Dispatches on the view id; the overtime and leave entries open a pop-up for
     * currentSelectTime and reload the totals and detail panel through loadData when it reports
     * back.
     */
    @Override
    @OnClick({R.id.calendar_left,R.id.calendar_right,R.id.base_salary,R.id.setting,R.id.tv_overtime,
            R.id.tv_leave, R.id.iv_fuli, R.id.overtime_text_rel, R.id.leave_overtime_text})
    public void onClick(View v){
        if (v.getId() == R.id.calendar_left){
            mCalendarView.scrollToPre();
        }else if (v.getId() == R.id.calendar_right){
            mCalendarView.scrollToNext();
        }else if (v.getId() == R.id.base_salary){
            startActivity(new Intent(getActivity(), SalaryActivity.class));
            ApiUtils.report("salary_setting_click");
        }else if (v.getId() == R.id.setting){
            // Both this id and base_salary open the salary screen; only this path also clears the
            // Constents.noOperate flag.
            ApiUtils.report("btn_setting_click");
            startActivity(new Intent(getActivity(), SalaryActivity.class));
            Constents.noOperate=false;
        }else if (v.getId() == R.id.tv_overtime || v.getId() == R.id.overtime_text_rel) {
            ApiUtils.report("btn_setting_click");
            // The pop-up anchors on mainView, and its listener only reloads the day view; the
            // calendar marks are not rebuilt here.
            ShowPopUtils.getInstance().showPopFormBottom(getActivity(), mainView, Utils.getShowDate(currentSelectTime), new TakePhotoPopWinListener() {
                @Override
                public void onClick(View view) {
                    loadData();
                }
            });
        } else if (v.getId() == R.id.tv_leave || v.getId() == R.id.leave_overtime_text) {
            ApiUtils.report("btn_setting_click");
            ShowPopUtils.getInstance().showPopLeave(Utils.getShowDate(currentSelectTime), new RecordLeavePopWin.CallBack() {
                @Override
                public void callBack() {
                    loadData();
                }
            });
        } else if (v.getId() == R.id.iv_fuli) {
            ServiceUtils.goToFuli(getActivity());
        }
    }


    protected void loadViewLayout(View v) {
        finish.setVisibility(View.GONE);
        mTextMonthDay = v.findViewById(R.id.tv_month_day);
        mTextYear = v.findViewById(R.id.tv_year);
        mTextLunar = v.findViewById(R.id.tv_lunar);
        mRelativeTool = v.findViewById(R.id.rl_tool);
        mCalendarView = v.findViewById(R.id.calendarView);
        mTextCurrentDay = v.findViewById(R.id.tv_current_day);
        // Jumps the calendar back to today, which fires onCalendarSelect for that day.
        v.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
            }
        });
        // Runs before the listeners are set, so the first marks and period counts come from this
        // direct call with the calendar's initial selection.
        DataUpdating(mCalendarView.getSelectedCalendar());
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        // Loads an animated GIF from a remote address into the welfare button, which opens
        // ServiceUtils.goToFuli when tapped.
        Glide.with(iv_fuli).asGif().load("http://cdn.example/de4f4a90-cadc-4c4d-b3be-32a6281df272.gif").into(iv_fuli);
    }

    /**
     * Builds a calendar cell key with a one-based month, which is why callers add 1 to
     * java.util.Calendar.MONTH.
     */
    private Calendar getSchemeCalendar(int year, int month, int day,int color,String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(scheme);
        return calendar;
    }
    private void DataUpdating(Calendar calendar) {
        // Returns early when the views are not bound yet or have been unbound, since setMonthData
        // and the marks write to them.
        if (overtimesMoney==null){
            return;
        }
        java.util.Calendar instance = java.util.Calendar.getInstance();

        // The library calendar's month is one-based, so 1 is subtracted for java.util.Calendar,
        // which counts from 0.
        instance.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());

        long selected = instance.getTimeInMillis();
        //查询所选日期前后各两个月的记录
        instance.set(calendar.getYear(), calendar.getMonth() - 3, calendar.getDay());

        // If the selected month is the fifth, month - 3 gives index 2, the third month, on the
        // same day; adding four months below reaches the seventh month. The time of day is the
        // current one, because the instance is never cleared.
        long start = instance.getTimeInMillis();

        instance.add(java.util.Calendar.MONTH,4);
        long end = instance.getTimeInMillis();
        // Local records are drawn at once so the calendar has marks before the network answers.
        List<Overtime> overtimes = DB.overtimeDao().selectTimeSpace(start, end);
        setCalenderData(overtimes);
        // A non-empty server list redraws the marks over the local ones; an empty list or an error
        // keeps what is already shown.
        NetUtils.getOverTimeList("", start, end, new NetUtils.ResponseCallBack() {
            @Override
            public void onSucces(Object o) {
                List<Overtime> overtimes = (List<Overtime>) o;
                if (overtimes==null||overtimes!=null&&overtimes.size()==0){
                    return;
                }
                setCalenderData(overtimes);
            }

            @Override
            public void onError(String error) {

            }
        });

        // selected is the chosen day at the current clock time, and setMonthData uses it to find
        // the pay period.
        setMonthData(selected);
    }

    /**
     * Turns each record into one marked calendar cell, green for WORK and red for every other
     * type, and hands the whole map to the calendar view.
     */
    private void setCalenderData(List<Overtime> overtimes) {
        HashMap<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < overtimes.size(); i++) {
            Overtime overtime = overtimes.get(i);
            java.util.Calendar instance = java.util.Calendar.getInstance();
            // The record date is parsed with a full date-time pattern; only its year, month and
            // day are used for the cell.
            Date startDate=new Date(DateUtils.getLongDate(overtime.getDate(), "yyyy-MM-dd HH:mm:ss"));
            instance.setTime(startDate);
            Calendar calendar;
            Calendar.Scheme scheme=new Calendar.Scheme();
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type)){
                calendar = getSchemeCalendar(instance.get(java.util.Calendar.YEAR), instance.get(java.util.Calendar.MONTH) + 1, instance.get(java.util.Calendar.DAY_OF_MONTH), 0xFFAACC44,"加" );
                scheme.setType(1);
            }else {
                calendar = getSchemeCalendar(instance.get(java.util.Calendar.YEAR), instance.get(java.util.Calendar.MONTH) + 1, instance.get(java.util.Calendar.DAY_OF_MONTH),  0xFFF65151,"假" );
                scheme.setType(1);
            }
            // Minutes become a fraction of an hour, for example 1 h 30 m gives 1.5.
            float hours=overtime.hour+((float)overtime.minute)/60;
            // Whole and half hours are shown as a decimal with an "h" suffix, while 1 h 20 m is
            // shown as "1h20m" instead of a repeating decimal.
            if (overtime.minute==0||overtime.minute==30){
                scheme.setScheme(ComputeNumber.format(hours,"h"));
            }else {
                scheme.setScheme(overtime.hour+"h"+overtime.minute+"m");
            }
            calendar.addScheme(scheme);
            scheme.setObj(overtime);
            // The key is the cell's string form, so a second record on the same day replaces the
            // first and only one record per day stays marked.
            map.put(calendar.toString(), calendar);
        }
        mCalendarView.setSchemeDate(map);
    }

    /**
     * Although named start, the argument is the selected day; the rates are read once, before the
     * asynchronous query answers.
     */
    private void setMonthData(long start) {
        BigDecimal weekend= SalaryUtils.getNumber(Constents.OverTime.WEEKEND.getMoneyKey());
        BigDecimal sunday = SalaryUtils.getNumber(Constents.OverTime.SUNDAY.getMoneyKey());
        BigDecimal festival = SalaryUtils.getNumber(Constents.OverTime.FESTIVAL.getMoneyKey());
        OvertimeSql.getOvertimeSql().OvertimeData(new Date(start),new OvertimeSql.OverTimeCallBack() {
            @Override
            public void getOverTimes(Double[] overtimes) {


                // Slots 0, 1, 2 and 6 of the query result are summed as hours.
                Constents.WORKTIME =overtimes[0]+overtimes[1]+overtimes[2]+overtimes[6];//总工时
                // Slots 0 to 2 are hours priced at the weekend, Sunday and festival rates, and
                // slot 3 is added as money as it stands. With 4 h at 30, 2 h at 40 and 15.5 in
                // slot 3 the result is 120 + 80 + 15.5 = 215.50.
                Constents.OVERTIME = weekend.multiply(BigDecimal.valueOf(overtimes[0]))
                        .add(sunday.multiply(BigDecimal.valueOf(overtimes[1])))
                        .add(festival.multiply(BigDecimal.valueOf(overtimes[2])))
                        .add(BigDecimal.valueOf(overtimes[3])).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The shared totals are stored even if the view has gone; only the screen updates
                // are skipped.
                if (overtimesMoney==null){
                    return;
                }
                overtimesMoney.setText(Utils.doubleToString(Constents.OVERTIME));
                overtimesHour.setText(ComputeNumber.format(Constents.WORKTIME,"小时"));

                //加班天数
                java.util.Calendar period = java.util.Calendar.getInstance();
                period.setTimeInMillis(start);
                // The stored checking day starts each pay period. Calendar is lenient, so a
                // checking day past the month's length rolls into the next month.
                int checkingDay=SaveShare.getNumberValue(com.blankj.utilcode.util.Utils.getApp(),"checking");
                period.set(java.util.Calendar.DATE, checkingDay);
                period.set(java.util.Calendar.MINUTE,0);
                period.set(java.util.Calendar.HOUR_OF_DAY,0);
                period.set(java.util.Calendar.SECOND,0);
                period.set(java.util.Calendar.MILLISECOND,0);
                // A day before the checking day belongs to the period that began the month before.
                if (period.getTimeInMillis() > start) period.add(java.util.Calendar.MONTH, -1);
                // With a selected 10th and a checking day of 25, the 25th of that month is later,
                // so the period starts on the 25th of the previous month; a selected 28th keeps
                // the 25th of its own month.
                long monthStart = period.getTimeInMillis();
                period.add(java.util.Calendar.MONTH,1);
                // One millisecond before the next period starts, so both ends of the range are
                // inclusive and the next period's first midnight is excluded.
                long monthEnd =period.getTimeInMillis()-1;
                // Counts WORK and LEAVE records in the local database only, even when the calendar
                // marks came from the server.
                long overtime_day = DB.overtimeDao().selectTypeSize(Constents.OverTime_Type.WORK.name(), monthStart, monthEnd);
                long leave_day = DB.overtimeDao().selectTypeSize(Constents.OverTime_Type.LEAVE.name(), monthStart, monthEnd);
                overtimes_days.setText(String.format("%d天",overtime_day));
                leave_days.setText(String.format("%d天",leave_day));

                // Shows the period as month and day of its first and last moments.
                attendence.setText(TimeUtils.millis2String(monthStart,"MM月dd日")+"-"+TimeUtils.millis2String(monthEnd,"MM月dd日"));

            }
        });
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Updates the header for the chosen day and reloads the day view. A tap opens the editor
     * matching the day's first mark, or asks for overtime or leave when the day is empty; a
     * selection without a tap only refreshes the marks and period counts.
     */
    @Override
    public void onCalendarSelect(final Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        // The detail panel, the add buttons and the totals follow the selected day.
        currentSelectTime = Utils.getStrDate(Utils.CalendarSelect(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
        // Runs on every selection, before any pop-up, so the panel already shows the new day.
        loadData();
        if (isClick){
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (schemes!=null&&schemes.size()>0) {
                // Only the first mark is read, which matches setCalenderData keeping one record
                // per day.
                Overtime overtime = (Overtime) schemes.get(0).getObj();
                if (Constents.OverTime_Type.WORK.name().equals(overtime.type)){
                    ShowPopUtils.getInstance().showPopFormBottom(getActivity(), calendarLin, Utils.CalendarSelect(calendar.getYear(), calendar.getMonth(), calendar.getDay()),
                            new TakePhotoPopWinListener() {
                        @Override
                        public void onClick(View view) {
                            DataUpdating(calendar);
                            loadData();
                        }
                    });
                }else {
                    ShowPopUtils.getInstance().showPopLeave(Utils.CalendarSelect(calendar.getYear(), calendar.getMonth(), calendar.getDay()), new RecordLeavePopWin.CallBack() {
                        @Override
                        public void callBack() {
                            DataUpdating(calendar);
                            loadData();
                        }
                    });
                }
            }else {
                // The left choice opens the overtime form and the right choice the leave form;
                // each refreshes the marks for this day and then the day view when saved.
                new SelectOvertimeTypeDialog(getActivity(), new SelectOvertimeTypeDialog.OnClick() {
                    @Override
                    public void onLeft() {
                        ShowPopUtils.getInstance().showPopFormBottom(getActivity(), calendarLin, Utils.CalendarSelect(calendar.getYear(), calendar.getMonth(), calendar.getDay()),
                                new TakePhotoPopWinListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DataUpdating(calendar);
                                        loadData();
                                    }
                                });
                    }

                    @Override
                    public void onRight() {
                        ShowPopUtils.getInstance().showPopLeave(Utils.CalendarSelect(calendar.getYear(), calendar.getMonth(), calendar.getDay()), new RecordLeavePopWin.CallBack() {
                            @Override
                            public void callBack() {
                                DataUpdating(calendar);
                                loadData();
                            }
                        });
                    }
                }).show();
            }
        } else{
            // On a tap, DataUpdating waits for a pop-up callback instead; here the marks are
            // reloaded at once, for example after scrolling to another month.
            DataUpdating(calendar);
        }
    }

    @Override
    public void onYearChange(int year) {
        // The year is written into the month-day label, not into mTextYear.
        mTextMonthDay.setText(String.valueOf(year));
    }

    //加班
    private void setView(Overtime overtime) {
        // Stops when the views are unbound, as the network callback in loadData can answer after
        // the view is gone.
        if (overtimeTextRel==null){
            return;
        }
        if (overtime!=null){
            Log.i("apptest","overtime"+overtime.toString());

            Constents.OverTime multiple=Constents.OverTime.getInstance(overtime.multiple);
            // Any type other than WORK, including an unmatched one, is shown as leave below.
            Constents.OverTime_Type type=Constents.OverTime_Type.getInstance(overtime.type);
            // Minutes become a fractional hour, for example 45 minutes adds 0.75.
            double time=overtime.hour+(double)(((float) overtime.minute)/60);

            if (type==Constents.OverTime_Type.WORK) {
                overtimeTextRel.setVisibility(View.VISIBLE);
                leave_overtime.setVisibility(View.GONE);

                double moneyPrice;
                // The OTHER multiple uses the record's own hourly price, stored in hundredths, so
                // 2500 means 25.00; every other multiple uses the configured rate for its key.
                if (multiple == Constents.OverTime.OTHER) {
                    redouble.setText(ComputeNumber.format(overtime.hourMoney / 100f,"元/小时"));
                    moneyPrice=overtime.hourMoney/100.0;
                }else {
                    redouble.setText(ComputeNumber.format(SalaryUtils.getNumber(multiple.getMoneyKey()).floatValue(),"元/小时"));
                    moneyPrice=SalaryUtils.getNumber(multiple.getMoneyKey()).doubleValue();
                }

                hour.setText(ComputeNumber.format(time,"小时"));
                // Pay is rate times hours plus the record's subsidy, rounded half-up to cents; 2.5
                // h at 20 with a subsidy of 10 shows "+60.00元".
                String workMoneyPrice = BigDecimal.valueOf(moneyPrice).multiply(BigDecimal.valueOf(time))
                        .add(new BigDecimal(overtime.getPriceSubsidy()))
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toString();

                money.setText("+"+workMoneyPrice+"元");
            }else {
                // Leave shows its hours, hourly rate and deduction; an hourMoney of 2500 for 3 h
                // gives 25.00 per hour and "-75.00元".
                leave_overtime.setVisibility(View.VISIBLE);
                overtimeTextRel.setVisibility(View.GONE);
                leave_hour.setText(ComputeNumber.format(time,"小时"));
                float rate=((float) overtime.hourMoney)/100;
                leave_redouble.setText(String.format("%.2f元/小时",rate));
                float leavePrice= ComputeNumber.add(String.valueOf(rate)).multiply(BigDecimal.valueOf(time)).floatValue();
                leave_money.setText(String.format("-%.2f元",leavePrice));
                leave_overtime_text.setText(Constents.OverTime_Vacation.getInstance(overtime.vacation).getShow());
            }
            // A day with a record hides the add buttons; the null branch below shows them again
            // and hides both detail panels.
            ll_overtime_opt.setVisibility(View.GONE);
        }else {
            overtimeTextRel.setVisibility(View.GONE);
            leave_overtime.setVisibility(View.GONE);

            ll_overtime_opt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each return, so changes made in the salary screen appear when the user comes
        // back.
        loadData();
    }

    /**
     * The totals and the detail panel both use currentSelectTime, the selected day (today at first).
     */
    private void loadData() {

        // Repeats the pricing of setMonthData for currentSelectTime and also stores MONTHLY as
        // base salary plus overtime pay.
        OvertimeSql.getOvertimeSql().OvertimeData(currentSelectTime,new OvertimeSql.OverTimeCallBack() {
            @Override
            public void getOverTimes(Double[] overtimes) {
                Constents.WORKTIME =overtimes[0]+overtimes[1]+overtimes[2]+overtimes[6];//总工时
                BigDecimal weekend= SalaryUtils.getNumber(Constents.OverTime.WEEKEND.getMoneyKey());
                BigDecimal sunday = SalaryUtils.getNumber(Constents.OverTime.SUNDAY.getMoneyKey());
                BigDecimal festival = SalaryUtils.getNumber(Constents.OverTime.FESTIVAL.getMoneyKey());
                Constents.OVERTIME = weekend.multiply(BigDecimal.valueOf(overtimes[0]))
                        .add(sunday.multiply(BigDecimal.valueOf(overtimes[1])))
                        .add(festival.multiply(BigDecimal.valueOf(overtimes[2])))
                        .add(BigDecimal.valueOf(overtimes[3])).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The sum is done through the string forms of both values, for example 5000 and
                // 215.5 give 5215.5.
                Constents.MONTHLY = ComputeNumber.add(String.valueOf(SalaryUtils.getSalary().doubleValue()), String.valueOf(Constents.OVERTIME)).doubleValue();
                income_month.setText(Utils.doubleToString(Constents.MONTHLY));

                overtimesMoney.setText(Utils.doubleToString(Constents.OVERTIME));
                overtimesHour.setText(ComputeNumber.format(Constents.WORKTIME,"小时"));
            }
        });
        String checkingDate = SaveShare.getValue(getActivity(), "checking");
        String date = Utils.CheckingDate(checkingDate);
        checkingTime.setText(date);
        // A non-zero base salary shows the salary-settings label; zero shows the prompt to set a
        // base salary.
        if (SalaryUtils.getSalary().compareTo(BigDecimal.ZERO)!=0){
            base_salary.setText("薪资设置");
        }else {
            base_salary.setText("设置底薪");
        }


        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The day is rebuilt from its display string, and the query window starts from that
        // result.
        calendar.setTime(Utils.getStrDate(Utils.getShowDate(currentSelectTime)));

        long startTime = calendar.getTimeInMillis();
        // 86,400,000 ms is one day; subtracting 1 keeps the window inclusive without reaching the
        // next day's first moment.
        long endTime = startTime + 86400000L -1;
        NetUtils.getOverTimeList("", startTime, endTime, new NetUtils.ResponseCallBack() {
            @Override
            public void onSucces(Object o) {
                List<Overtime> overtimes = (List<Overtime>) o;
                // An empty server result falls back to local data, as a failed request does.
                if (overtimes!=null&&overtimes.size()>0){
                    setView(overtimes.get(0));
                }else {
                    onError("");
                }
            }

            @Override
            public void onError(String error) {
                // Only the first local record in the window is shown; none leaves the add buttons
                // visible.
                List<Overtime> overtimes = DB.overtimeDao().selectTimeSpace(startTime, endTime);
                if (overtimes!=null&&overtimes.size()>0){
                    setView(overtimes.get(0));
                }else {
                    setView(null);
                }
            }
        });
    }


    /**
     * 接收EventBus消息
     */
    @Subscribe
    public void handleEventMessage(String message){
        // "update" rebuilds the marks and period counts for the selected day without reloading the
        // day panel.
        if (message.equals("update")){
            // Skips events that arrive before loadViewLayout has found the calendar view.
            if(mCalendarView!=null)
                DataUpdating(mCalendarView.getSelectedCalendar());
        }
        // "updatetime" only refreshes the checking-day label from the stored preference.
        if (message.equals("updatetime")){
            String checkingDate = SaveShare.getValue(getActivity(), "checking");
            String date = Utils.CheckingDate(checkingDate);
            checkingTime.setText(date);

        }
    }
    protected void setListener() {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onViewCreated so the bus stops calling this fragment.
        EventUtils.eventBus.unregister(this);
    }
    /**
     * 当前时间不晚于2021/01/01 06:00时返回true
     * @return 是否隐藏
     */
    private boolean isHideTab(){
        long currentTimeMillis = System.currentTimeMillis();
        long date= 0;
        try {
            // If parsing fails, date stays 0, the current time is always larger, and the method
            // returns false.
            date = DateUtils.stringToLong("2021/01/01 06:00","yyyy/MM/dd hh:mm");
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (currentTimeMillis<=date){
            return true;
        }
        return false;
    }
}
