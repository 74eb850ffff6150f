/*
 * Static helpers that route writes of Overtime records through the DAO returned by
 * DB.overtimeDao(), covering update, insert and delete of one record or a list.
 */
package com.example.a14409.overtimerecord.utils;

import android.text.TextUtils;

import com.example.a14409.overtimerecord.entity.DB;
import com.example.a14409.overtimerecord.entity.original.Overtime;
import com.example.a14409.overtimerecord.presenter.Constents;

import java.util.List;

public class DBUtils {


    /**
     * 更新加班
     */
    public static void updateOverTime(Overtime overtime) {
        DB.overtimeDao().upDate(overtime);
        if (!TextUtils.isEmpty(overtime.remake) && !Constents.OverTime_Type.WORK.name().equals(overtime.type)) {
            if (Constents.OverTime_Type.LEAVE.name().equals(overtime.type)) {
            }
        }
    }


    public static long insertOverTime(Overtime overtime) {
        // Returns the long that the DAO's insert produces, unchanged.
        return DB.overtimeDao().insert(overtime);
    }

    /**
     * 删除加班
     *
     * @param list
     */
    public static void delOverTime(List<Overtime> list) {
        // Passes the whole list to the DAO in one call rather than deleting the records one at a
        // time.
        DB.overtimeDao().del(list);
    }

    /**
     * 删除加班
     */
    public static void delOverTime(Overtime overtime) {
        DB.overtimeDao().del(overtime);
    }
}
