package com.example.a14409.overtimerecord.presenter;

/**
 * Shared state of the overtime pages and the kinds of records.
 */
public class Constents {
    /** Whether the user has not yet opened the salary settings. */
    public static boolean noOperate = true;
    /** Overtime hours, overtime pay and monthly income of the period last computed. */
    public static double WORKTIME;
    public static double OVERTIME;
    public static double MONTHLY;

    /**
     * Overtime rate kinds: WEEKEND is overtime on a working day, SUNDAY on a rest day, FESTIVAL on a public
     * holiday; each reads its hourly rate from the salary settings under its money key. OTHER carries its own
     * rate in the record (hourMoney, cents).
     */
    public enum OverTime {
        /**
         * Declaration order must match RecordOvertimePopWin.KINDS, which picks a radio button by
         * ordinal.
         */
        WEEKEND("weekend_money", "工作日加班"),
        SUNDAY("sunday_money", "休息日加班"),
        FESTIVAL("festival_money", "节假日加班"),
        /**
         * SalaryActivity writes no value under this key; an OTHER record carries its own rate.
         */
        OTHER("other_money", "其他加班");

        private final String moneyKey;
        private final String show;

        OverTime(String moneyKey, String show) {
            this.moneyKey = moneyKey;
            this.show = show;
        }

        public String getMoneyKey() {
            return moneyKey;
        }

        public String getShow() {
            return show;
        }

        /**
         * Exact, case-sensitive match; null for an unknown or null name.
         */
        public static OverTime getInstance(String name) {
            for (OverTime value : values()) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
            return null;
        }
    }

    /** A record is overtime worked or leave taken. */
    public enum OverTime_Type {
        WORK, LEAVE;

        /**
         * Null for anything but "WORK" or "LEAVE".
         */
        public static OverTime_Type getInstance(String name) {
            for (OverTime_Type value : values()) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
            return null;
        }
    }

    /** Kinds of leave; an unknown or missing kind reads as OTHER. */
    public enum OverTime_Vacation {
        /**
         * Declaration order must match RecordLeavePopWin.KINDS, which picks a radio button by
         * ordinal.
         */
        PERSONAL("事假"),
        SICK("病假"),
        ADJUST("调休"),
        ANNUAL("年假"),
        OTHER("其他");

        private final String show;

        OverTime_Vacation(String show) {
            this.show = show;
        }

        public String getShow() {
            return show;
        }

        public static OverTime_Vacation getInstance(String name) {
            for (OverTime_Vacation value : values()) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
            // OTHER instead of null, so callers can take ordinal() without a check.
            return OTHER;
        }
    }
}
