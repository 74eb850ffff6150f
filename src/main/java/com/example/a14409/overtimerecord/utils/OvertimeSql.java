/*
 * Gathers overtime records and hourly-work and price data for a pay period, taking server results
 * first and local database rows as fallback, and reduces them to totals passed to callbacks. The
 * single shared instance keeps four overtime lists, split by multiple (WEEKEND, SUNDAY, FESTIVAL,
 * OTHER), plus a leave list; OvertimeData, loadLocal or OvertimeRateData fill them, and getData or
 * getRateData then read them to build the Double array given to OverTimeCallBack. Each fill
 * replaces the lists left by the one before it. The hourly path chains getHourData(Context, …) to
 * getPriceData to getHourData(List, …): work rows first, then subsidy and deduction types, then
 * formatted strings for DataCallBack.
 */
package com.example.a14409.overtimerecord.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.example.a14409.overtimerecord.bean.HourlyWorkResult;
import com.example.a14409.overtimerecord.bean.PriceTypeBean;
import com.example.a14409.overtimerecord.entity.DB;
import com.example.a14409.overtimerecord.entity.original.HourlyWorkBean;
import com.example.a14409.overtimerecord.entity.original.Overtime;
import com.example.a14409.overtimerecord.http.NetUtils;
import com.example.a14409.overtimerecord.presenter.Constents;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OvertimeSql {

    /**
     * Created lazily by getOvertimeSql; callers share this one instance and therefore its overtime
     * lists.
     */
    private static OvertimeSql overtimeSql = null;

    /**
     * Double-checked creation: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock keeps two threads from both constructing it.
     */
    public static OvertimeSql getOvertimeSql() {
        if (overtimeSql == null) {
            synchronized (OvertimeSql.class) {
                if (overtimeSql == null) {
                    overtimeSql = new OvertimeSql();
                }
            }
        }
        return overtimeSql;
    }

    /**
     * Filled together by one loader and then read by getData or getRateData; each is null until
     * the first load runs.
     */
    private List<Overtime> weekendOvertimes, sundayOvertimes, festivalOvertimes, otherOvertimes;
    private List<Overtime> leaveBeans;


    /**
     * Delivers totals twice per call: once at once from local rows through loadLocal, then again
     * when the server answers, with server rows if it returned any and otherwise with local rows
     * again.
     */
    public void OvertimeData(Date date, OverTimeCallBack overTimeCallBack) {
        String dateStr = Utils.obWageName(date);
        Calendar time = Calendar.getInstance();
        // The period start is the text from Utils.obWageName followed by the "checking" setting
        // padded to two digits, so a setting of 5 appends "05"; the result must parse as
        // yyyy-MM-dd.
        dateStr += String.format("%02d", SaveShare.getNumberValue(com.blankj.utilcode.util.Utils.getApp(), "checking"));
        try {
            time.setTime(TimeUtils.getSafeDateFormat("yyyy-MM-dd").parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startTime = time.getTimeInMillis();
        Calendar nextPeriod = Calendar.getInstance();
        nextPeriod.setTime(time.getTime());
        nextPeriod.add(Calendar.MONTH, 1);
        // Subtracting 1 ms makes endTime the last millisecond before the same day next month,
        // giving an inclusive range that does not overlap the following period.
        long endTime = nextPeriod.getTimeInMillis() - 1;
        loadLocal(startTime, endTime, overTimeCallBack);
        NetUtils.getOverTimeList("", startTime, endTime,
                new NetUtils.ResponseCallBack() {
                    @Override
                    public void onSucces(Object o) {
                        // Server rows replace the shared lists only in memory; nothing here writes
                        // them to the local database.
                        List<Overtime> overtimes = (List<Overtime>) o;
                        if (overtimes != null && overtimes.size() > 0) {
                            weekendOvertimes = new ArrayList<>();
                            sundayOvertimes = new ArrayList<>();
                            festivalOvertimes = new ArrayList<>();
                            otherOvertimes = new ArrayList<>();
                            leaveBeans = new ArrayList<>();
                            // A record goes into at most one multiple bucket, and a record whose
                            // multiple matches none of the four is not counted in any of them; the
                            // leave test is separate, so a LEAVE record also lands in its bucket.
                            for (int i = 0; i < overtimes.size(); i++) {
                                if (overtimes.get(i).getMultiple().equals(Constents.OverTime.WEEKEND.name())) {
                                    weekendOvertimes.add(overtimes.get(i));
                                } else if (overtimes.get(i).getMultiple().equals(Constents.OverTime.SUNDAY.name())) {
                                    sundayOvertimes.add(overtimes.get(i));
                                } else if (overtimes.get(i).getMultiple().equals(Constents.OverTime.FESTIVAL.name())) {
                                    festivalOvertimes.add(overtimes.get(i));
                                } else if (overtimes.get(i).getMultiple().equals(Constents.OverTime.OTHER.name())) {
                                    otherOvertimes.add(overtimes.get(i));
                                }
                                if (overtimes.get(i).getType().equals(Constents.OverTime_Type.LEAVE.name())) {
                                    leaveBeans.add(overtimes.get(i));
                                }
                            }
                            // Second delivery; the callback has already received local totals from
                            // the loadLocal call made before the request.
                            overTimeCallBack.getOverTimes(getData());
                        } else {
                            // An empty or null server list is treated like an error and local rows
                            // are delivered again.
                            loadLocal(startTime, endTime, overTimeCallBack);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        loadLocal(startTime, endTime, overTimeCallBack);
                    }
                });
    }

    /**
     * Reads each bucket and the LEAVE rows for the same inclusive time range from the local DAO,
     * then reports getData's seven-value array synchronously.
     */
    public void loadLocal(Long startTime, Long endTime, OverTimeCallBack overTimeCallBack) {
        weekendOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.WEEKEND.name(), startTime, endTime);
        sundayOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.SUNDAY.name(), startTime, endTime);
        festivalOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.FESTIVAL.name(), startTime, endTime);
        otherOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.OTHER.name(), startTime, endTime);
        leaveBeans = DB.overtimeDao().selectType(Constents.OverTime_Type.LEAVE.name(), startTime, endTime);
        overTimeCallBack.getOverTimes(getData());
    }

    /**
     * This is the same period calculation as OvertimeData, but it does not deliver local rows
     * first and does not fill leaveBeans. getRateData never reads leaveBeans.
     */
    public void OvertimeRateData(Date date, OverTimeCallBack overTimeCallBack) {
        // Delivers only from the network callbacks, never before the request returns.
        String dateStr = Utils.obWageName(date);
        Calendar time = Calendar.getInstance();
        dateStr += String.format("%02d", SaveShare.getNumberValue(com.blankj.utilcode.util.Utils.getApp(), "checking"));
        try {
            // Parses with a new SimpleDateFormat each call instead of TimeUtils' format; the
            // pattern and the fallback to the current instant on failure are the same as in
            // OvertimeData.
            time.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startTime = time.getTimeInMillis();
        Calendar nextPeriod = Calendar.getInstance();
        nextPeriod.setTime(time.getTime());
        nextPeriod.add(Calendar.MONTH, 1);
        long endTime = nextPeriod.getTimeInMillis() - 1;
        NetUtils.getOverTimeList("", startTime, endTime,
                new NetUtils.ResponseCallBack() {
                    @Override
                    public void onSucces(Object o) {
                        List<Overtime> overtimes = (List<Overtime>) o;
                        if (overtimes != null && overtimes.size() > 0) {
                            weekendOvertimes = new ArrayList<>();
                            sundayOvertimes = new ArrayList<>();
                            festivalOvertimes = new ArrayList<>();
                            otherOvertimes = new ArrayList<>();
                            for (int i = 0; i < overtimes.size(); i++) {
                                if (overtimes.get(i).getMultiple().equals(Constents.OverTime.WEEKEND.name())) {
                                    weekendOvertimes.add(overtimes.get(i));
                                } else if (overtimes.get(i).getMultiple().equals(Constents.OverTime.SUNDAY.name())) {
                                    sundayOvertimes.add(overtimes.get(i));
                                } else if (overtimes.get(i).getMultiple().equals(Constents.OverTime.FESTIVAL.name())) {
                                    festivalOvertimes.add(overtimes.get(i));
                                } else if (overtimes.get(i).getMultiple().equals(Constents.OverTime.OTHER.name())) {
                                    otherOvertimes.add(overtimes.get(i));
                                }
                            }
                            overTimeCallBack.getOverTimes(getRateData());
                        } else {
                            // Empty server result: reload the four buckets from the local
                            // database, the same queries used on error.
                            weekendOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.WEEKEND.name(), startTime, endTime);
                            sundayOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.SUNDAY.name(), startTime, endTime);
                            festivalOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.FESTIVAL.name(), startTime, endTime);
                            otherOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.OTHER.name(), startTime, endTime);
                            overTimeCallBack.getOverTimes(getRateData());
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        weekendOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.WEEKEND.name(), startTime, endTime);
                        sundayOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.SUNDAY.name(), startTime, endTime);
                        festivalOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.FESTIVAL.name(), startTime, endTime);
                        otherOvertimes = DB.overtimeDao().selectMultiple(Constents.OverTime.OTHER.name(), startTime, endTime);
                        overTimeCallBack.getOverTimes(getRateData());
                    }
                });
    }

    /**
     * Builds [weekend hours, sunday hours, festival hours, weekend money, sunday money, festival
     * money]. Only records whose type is WORK or empty count; other types are skipped in every
     * loop.
     */
    private Double[] getRateData() {
        Double[] doubles = new Double[6];
        double weekend = 0, sunday = 0, festival = 0;
        BigDecimal otherMoney = BigDecimal.ZERO, weekendMoney = BigDecimal.ZERO, sundayMoney = BigDecimal.ZERO, festivalMoney = BigDecimal.ZERO;
        for (Overtime overtime : weekendOvertimes) {
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                // Casting minute to float before dividing keeps the fraction: 1 h 30 min gives 1 +
                // 30/60 = 1.5 hours, whereas integer division would give 1.
                weekend += overtime.hour + (double) ((float) overtime.minute / 60);
                otherMoney = otherMoney.add(new BigDecimal(overtime.getPriceSubsidy()));
            }
        }
        for (Overtime overtime : sundayOvertimes) {
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                sunday += overtime.hour + (double) ((float) overtime.minute / 60);
                otherMoney = otherMoney.add(new BigDecimal(overtime.getPriceSubsidy()));
            }
        }
        for (Overtime overtime : festivalOvertimes) {
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                festival += overtime.hour + (double) ((float) overtime.minute / 60);
                otherMoney = otherMoney.add(new BigDecimal(overtime.getPriceSubsidy()));
            }
        }
        // Per-hour rates for the three named multiples, read through SalaryUtils.getNumber with
        // each enum constant's money key.
        BigDecimal weekendM = SalaryUtils.getNumber(Constents.OverTime.WEEKEND.getMoneyKey());
        BigDecimal sundayM = SalaryUtils.getNumber(Constents.OverTime.SUNDAY.getMoneyKey());
        BigDecimal fesM = SalaryUtils.getNumber(Constents.OverTime.FESTIVAL.getMoneyKey());
        // These products must be taken before the OTHER loop below adds its hours, so that the
        // configured rates price only the bucket hours and OTHER hours are priced only once, by
        // their own hourMoney.
        weekendMoney = weekendM.multiply(new BigDecimal(weekend));
        sundayMoney = sundayM.multiply(new BigDecimal(sunday));
        festivalMoney = fesM.multiply(new BigDecimal(festival));

        Calendar calendar = Calendar.getInstance();
        // OTHER-bucket hours are assigned by weekday. Calendar gives 1 for Sunday and 7 for
        // Saturday, and those days are added to the sunday slot. Every other day goes to the
        // weekend slot. date is the record's "yyyy-MM-dd HH:mm:ss" text.
        for (Overtime overtime : otherOvertimes) {
            // Only WORK or empty-type records count; the date text is turned into epoch
            // milliseconds to find the weekday.
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                long startTime = DateUtils.getLongDate(overtime.date, "yyyy-MM-dd HH:mm:ss");
                calendar.setTime(new Date(startTime));
                double time = overtime.hour + (double) ((float) overtime.minute / 60);
                int numWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (numWeek == 1 || numWeek == 7) {  //是哪一天
                    sunday += time;
                    // hourMoney is divided by 100 to give the per-hour amount: 1.5 hours with
                    // hourMoney 2500 adds 1.5 * 2500 / 100 = 37.5.
                    sundayMoney = sundayMoney.add(new BigDecimal(time * overtime.hourMoney / 100));
                } else {
                    weekend += time;
                    weekendMoney = weekendMoney.add(new BigDecimal(time * overtime.hourMoney / 100));
                }
            }
        }

        // Hours are plain double sums; money values go through BigDecimal and are returned as
        // doubles.
        doubles[0] = weekend;
        doubles[1] = sunday;
        doubles[2] = festival;
        doubles[3] = weekendMoney.doubleValue();
        doubles[4] = sundayMoney.doubleValue();
        doubles[5] = festivalMoney.doubleValue();

        return doubles;
    }

    /**
     * Builds [weekend hours, sunday hours, festival hours, total money, leave hours, leave money,
     * OTHER work hours]. Total money adds every counted record's price subsidy plus OTHER hours
     * times hourMoney / 100; the named multiples contribute hours but no rate-based money here.
     */
    private Double[] getData() {
        Double[] doubles = new Double[7];
        double weekend = 0, sunday = 0, festival = 0, work = 0, other = 0;
        BigDecimal money = BigDecimal.ZERO, leaveMoney = BigDecimal.ZERO;
        for (Overtime overtime : weekendOvertimes) {
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                weekend += overtime.hour + (double) ((float) overtime.minute / 60);
                money = money.add(new BigDecimal(overtime.getPriceSubsidy()));
            }
        }
        for (Overtime overtime : sundayOvertimes) {
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                sunday += overtime.hour + (double) ((float) overtime.minute / 60);
                money = money.add(new BigDecimal(overtime.getPriceSubsidy()));
            }
        }
        for (Overtime overtime : festivalOvertimes) {
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                festival += overtime.hour + (double) ((float) overtime.minute / 60);
                money = money.add(new BigDecimal(overtime.getPriceSubsidy()));
            }
        }
        for (Overtime overtime : otherOvertimes) {
            if (Constents.OverTime_Type.WORK.name().equals(overtime.type) || TextUtils.isEmpty(overtime.type)) {
                double time = overtime.hour + (double) ((float) overtime.minute / 60);
                work += time;
                // Dividing by 100.0 keeps the fractional part: 2 hours at hourMoney 1850 adds 2 *
                // 18.5 = 37.
                money = money.add(new BigDecimal(time).multiply(new BigDecimal(overtime.hourMoney / 100.0)));
                money = money.add(new BigDecimal(overtime.getPriceSubsidy()));
            }
        }
        // Every record in leaveBeans counts, with no WORK filter, and its hours go to the leave
        // total rather than to any bucket; leaveBeans is set only by OvertimeData and loadLocal,
        // the two paths that call getData.
        for (Overtime overtime : leaveBeans) {
            float time = (float) overtime.hour + (float) overtime.minute / 60;
            // Each leave subtracts hourly amount times hours, so non-negative inputs leave this
            // total zero or negative: 2 hours at hourMoney 2000 gives 0 - 20 * 2 = -40. The float
            // arithmetic here carries float precision into the BigDecimal.
            leaveMoney = leaveMoney.subtract(ComputeNumber.add(String.valueOf((float) overtime.hourMoney / 100)).multiply(new BigDecimal(time)));
            other += time;
        }

        doubles[0] = weekend;
        doubles[1] = sunday;
        doubles[2] = festival;
        doubles[3] = money.doubleValue();
        doubles[4] = other;
        doubles[5] = leaveMoney.doubleValue();
        doubles[6] = work;

        return doubles;
    }


    /**
     * 加载时薪补贴扣款，加班信息
     *
     * @param activity
     * @param dataCallBack
     */
    public void getHourData(Context activity, long startDate, DataCallBack dataCallBack) {
        Log.i("snmitest", "setTotalMoney11" + DateUtils.l2s(startDate, "yyyy年MM月dd日 HH:mm:ss"));
        Calendar time = Calendar.getInstance();
        // startDate may be any instant in the month; only its year and month matter after the
        // resets below.
        time.setTimeInMillis(startDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time.getTimeInMillis());  //设置起时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);  //时
        calendar.set(Calendar.MINUTE, 0);       //分
        calendar.set(Calendar.SECOND, 0);       //秒
        calendar.set(Calendar.MILLISECOND, 0);  //毫秒
        // Adding zero months leaves the date unchanged.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);  //设置为1号,当前日期既为本月第一天
        final long startTime = calendar.getTime().getTime();
        calendar.add(Calendar.MONTH, 1);
        // One month forward then one day back lands on midnight at the start of the month's last
        // day, so endTime is that day's 00:00:00.000 rather than its final millisecond.
        calendar.add(Calendar.DATE, -1);//本月的最后一天
        final long endTime = calendar.getTime().getTime();
        NetUtils.getHourlyWork("", startTime, endTime,
                new NetUtils.ResponseCallBack() {
                    @Override
                    public void onSucces(Object o) {
                        // With a null context the chain stops here and dataCallBack is never
                        // called.
                        if (activity == null) {
                            return;
                        }
                        HourlyWorkResult.Data data = (HourlyWorkResult.Data) o;
                        //请求时薪数据
                        if (data != null && data.getRows() != null) {
                            final List<HourlyWorkBean> hourlys = data.getRows();
                            // Local rows for the month are read on every successful response, even
                            // when server rows are used.
                            List<HourlyWorkBean> localRows = DB.workDao().selectTimeSpace(startTime, endTime);
                            // An empty server list falls back to the rows stored locally.
                            if (hourlys != null && hourlys.size() > 0) {
                                getPriceData(activity, startDate, hourlys, dataCallBack);
                            } else {
                                getPriceData(activity, startDate, localRows, dataCallBack);
                            }

                        } else {
                            // When the response or its rows are null, no local fallback is tried;
                            // null is passed on and the totals come out as zero hours and zero
                            // work money.
                            getPriceData(activity, startDate, null, dataCallBack);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (activity == null) {
                            return;
                        }
                        //本地时薪数据
                        List<HourlyWorkBean> workEntities = DB.workDao().selectTimeSpace(startTime, endTime);
                        getPriceData(activity, startDate, workEntities, dataCallBack);
                    }
                });
    }


    /**
     * Second link of the chain: fetches subsidy and deduction entries for startDate's month, then
     * hands them with the chosen work rows to getHourData(List, …). A null context ends the chain
     * with no callback.
     */
    public void getPriceData(Context activity, long startDate, List<HourlyWorkBean> workEntities, DataCallBack dataCallBack) {
        if (activity == null) {
            return;
        }
        Log.i("snmitest", "setTotalMoney33" + DateUtils.l2s(startDate, "yyyy年MM月dd日 HH:mm:ss"));
        // The yyyyMM key, for example six digits such as 202401-style text, selects both the
        // server request and the local fallback query.
        final String month = Utils.getDateStr(startDate, "yyyyMM");
        //请求补贴、扣款数据
        NetUtils.getPriceTypeList("", month,
                new NetUtils.ResponseCallBack() {
                    @Override
                    public void onSucces(Object o) {
                        List<PriceTypeBean> priceTypes = (List<PriceTypeBean>) o;
                        if (priceTypes != null && priceTypes.size() > 0) {
                            getHourData(priceTypes, workEntities, dataCallBack);
                        } else {
                            // An empty server list is passed on as null without consulting local
                            // rows, so subsidy and deduction totals are zero.
                            getHourData(null, workEntities, dataCallBack);
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        Log.i("snmitest", "loadSubsidyLeaveData" + DateUtils.l2s(startDate, "yyyy年MM月dd日 HH:mm:ss"));
                        //本地补贴、扣款数据
                        List<PriceTypeBean> priceTypes = DB.priceTypeDao().select(month);
                        getHourData(priceTypes, workEntities, dataCallBack);
                    }
                });
    }

    /**
     * Final step: sorts price types into subsidies and deductions, sums work hours and work money,
     * and sends five formatted strings plus the lists to dataCallBack. May be called directly with
     * already loaded lists; null or empty lists yield zero totals.
     */
    public void getHourData(List<PriceTypeBean> priceTypes, List<HourlyWorkBean> workEntities, DataCallBack dataCallBack) {
        List<PriceTypeBean> subsidys = new ArrayList<>();
        List<PriceTypeBean> leaves = new ArrayList<>();
        float subsidyMoney = 0f;  //补贴金额
        float deductionMoney = 0f;   //扣款工资
        if (priceTypes != null && priceTypes.size() > 0) {
            Log.i("snmitest", "loadSubsidyLeaveData" + priceTypes.size());
            for (int i = 0; i < priceTypes.size(); i++) {
                // Server entries with a positive id are inserted locally only if no row with that
                // id exists yet, so existing local rows are never updated from here.
                if (priceTypes.get(i) != null && priceTypes.get(i).getId() > 0
                        && DB.priceTypeDao().selectById(priceTypes.get(i).getId()) == null) {
                    DB.priceTypeDao().insert(priceTypes.get(i));
                }
                // Category "0" is a subsidy and "1" a deduction; any other category stays in
                // priceTypes for the callback but adds to neither total.
                if (priceTypes.get(i).getCategory().equals("0")) {
                    Log.i("snmitest", "setSubsidyLeaveData=11" + priceTypes.get(i).toString());
                    subsidys.add(priceTypes.get(i));
                    if (!TextUtils.isEmpty(priceTypes.get(i).getPrice())) {
                        // Empty prices are skipped; a non-empty price that is not numeric makes
                        // Float.valueOf throw NumberFormatException.
                        subsidyMoney += Float.valueOf(priceTypes.get(i).getPrice());
                    }
                } else if (priceTypes.get(i).getCategory().equals("1")) {
                    Log.i("snmitest", "setSubsidyLeaveData=22" + priceTypes.get(i).toString());
                    leaves.add(priceTypes.get(i));
                    if (!TextUtils.isEmpty(priceTypes.get(i).getPrice())) {
                        deductionMoney += Float.valueOf(priceTypes.get(i).getPrice());
                    }
                }
            }
        } else {
            Log.i("snmitest", "loadSubsidyLeaveData null");
        }
        float allWorkTime = 0f;  //总工时
        float workMoney = 0f;   //工时金额
        if (workEntities != null && workEntities.size() > 0) {
            for (HourlyWorkBean workEntity : workEntities) {
                allWorkTime += workEntity.getWorkTime();
                // Work money is hours times the row's price, summed as float: 8 hours at 12.5 adds
                // 100.
                workMoney += workEntity.getWorkTime() * workEntity.getPrice().floatValue();
            }
        }

        //补贴折合
        String subStr = String.format("%.2f元", subsidyMoney);
        //扣款折合
        String leaveStr = String.format("%.2f元", deductionMoney);
        //工作小时
        String hourWorkStr = String.format("%.2f小时", allWorkTime);
        //工时折合
        String moneyWorkStr = String.format("%.2f元", workMoney);
        //合计折合
        String all = String.format("%.2f元", workMoney + subsidyMoney - deductionMoney);
        // Order of the string array: net total, work hours, work money, subsidy total, deduction
        // total; the raw lists are passed alongside for display.
        dataCallBack.getHours(new String[]{all, hourWorkStr, moneyWorkStr, subStr, leaveStr}, workEntities, priceTypes, subsidys, leaves);
    }


    /**
     * Receives the hourly summary; workEntities and priceTypes may be null when no data was found.
     */
    public interface DataCallBack {
        void getHours(String[] data, List<HourlyWorkBean> workEntities, List<PriceTypeBean> priceTypes, List<PriceTypeBean> subsidys, List<PriceTypeBean> leaves);
    }

    /**
     * getData's seven-value array comes through OvertimeData and loadLocal, getRateData's
     * six-value array through OvertimeRateData; callers must read it by that layout.
     */
    public interface OverTimeCallBack {
        void getOverTimes(Double[] doubles);
    }
}
