package com.example.a14409.overtimerecord.utils;

import java.math.BigDecimal;

/**
 * Reads the salary settings as decimals: the base salary and the hourly rate under a money key.
 */
public class SalaryUtils {
    /**
     * Also the key SalaryActivity saves the base salary under.
     */
    public static final String SALARY = "salary";

    public static BigDecimal getNumber(String key) {
        // An unset key reads as "" and so as 0.
        return ComputeNumber.add(SaveShare.getValue(com.blankj.utilcode.util.Utils.getApp(), key));
    }

    public static BigDecimal getSalary() {
        return getNumber(SALARY);
    }
}
