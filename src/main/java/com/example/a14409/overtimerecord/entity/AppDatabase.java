/*
 * Declares the Room schema of three tables (overtime, hourly_work, price_type) at version 1, with
 * no exported schema file. Each abstract getter hands out the DAO of one table, and Room generates
 * this class's subclass and every DAO body from the annotations.
 */
package com.example.a14409.overtimerecord.entity;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.example.a14409.overtimerecord.bean.PriceTypeBean;
import com.example.a14409.overtimerecord.entity.dao.OvertimeDao;
import com.example.a14409.overtimerecord.entity.dao.PriceTypeDao;
import com.example.a14409.overtimerecord.entity.dao.WorkDao;
import com.example.a14409.overtimerecord.entity.original.HourlyWorkBean;
import com.example.a14409.overtimerecord.entity.original.Overtime;

/**
 * The Room database behind DB's static accessors.
 */
@Database(entities = {Overtime.class, HourlyWorkBean.class, PriceTypeBean.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract OvertimeDao overtimeDao();

    public abstract WorkDao workDao();

    public abstract PriceTypeDao priceTypeDao();
}
