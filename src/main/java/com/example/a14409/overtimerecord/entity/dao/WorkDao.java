/*
 * Saves hourly-work entries and reads those of a time span in order of day.
 */
package com.example.a14409.overtimerecord.entity.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.example.a14409.overtimerecord.entity.original.HourlyWorkBean;

import java.util.List;

@Dao
public interface WorkDao {
    /**
     * Returns the generated row id.
     */
    @Insert
    long insert(HourlyWorkBean bean);

    /**
     * Both ends of the span are included.
     */
    @Query("SELECT * FROM hourly_work WHERE time BETWEEN :start AND :end ORDER BY time")
    List<HourlyWorkBean> selectTimeSpace(long start, long end);
}
