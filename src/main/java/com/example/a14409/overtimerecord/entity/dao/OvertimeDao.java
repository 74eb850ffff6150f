/*
 * Reads and writes overtime rows for the pages. Every range query filters on time in epoch millis
 * and includes both ends, so a day's span has to stop one millisecond before the next midnight.
 */
package com.example.a14409.overtimerecord.entity.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.example.a14409.overtimerecord.entity.original.Overtime;

import java.util.List;

@Dao
public interface OvertimeDao {
    /**
     * Returns the row id that the generated key gives the new record.
     */
    @Insert
    long insert(Overtime overtime);

    /**
     * Room matches the row to change by its primary key, id.
     */
    @Update
    void upDate(Overtime overtime);

    @Delete
    void del(List<Overtime> list);

    @Delete
    void del(Overtime overtime);

    @Query("SELECT * FROM overtime WHERE time BETWEEN :start AND :end ORDER BY time")
    List<Overtime> selectTimeSpace(long start, long end);

    /**
     * Counts the records of one type in the span instead of loading them.
     */
    @Query("SELECT COUNT(*) FROM overtime WHERE type = :type AND time BETWEEN :start AND :end")
    long selectTypeSize(String type, long start, long end);

    @Query("SELECT * FROM overtime WHERE multiple = :multiple AND time BETWEEN :start AND :end ORDER BY time")
    List<Overtime> selectMultiple(String multiple, Long start, Long end);

    @Query("SELECT * FROM overtime WHERE type = :type AND time BETWEEN :start AND :end ORDER BY time")
    List<Overtime> selectType(String type, Long start, Long end);
}
