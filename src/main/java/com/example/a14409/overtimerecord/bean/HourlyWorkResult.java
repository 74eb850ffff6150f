package com.example.a14409.overtimerecord.bean;

import com.example.a14409.overtimerecord.entity.original.HourlyWorkBean;

import java.util.List;

/**
 * The server's answer to the hourly-work list: one page of rows.
 */
public class HourlyWorkResult {
    public int code;
    public Data data;

    public static class Data {
        public int total;
        public List<HourlyWorkBean> rows;

        /**
         * Returns the list as parsed, and null when the answer had no rows.
         */
        public List<HourlyWorkBean> getRows() {
            return rows;
        }
    }
}
