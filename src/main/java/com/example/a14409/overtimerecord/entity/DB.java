package com.example.a14409.overtimerecord.entity;

import android.app.Application;

import androidx.room.Room;

import com.example.a14409.overtimerecord.entity.dao.OvertimeDao;
import com.example.a14409.overtimerecord.entity.dao.PriceTypeDao;
import com.example.a14409.overtimerecord.entity.dao.WorkDao;

/**
 * Static access to the app's database ("overtime.db"). The pages query on the main thread, so the
 * database allows it. It is opened on first use for the running Application.
 */
public class DB {
    private static AppDatabase database;
    private static Application owner;

    /**
     * Synchronized so concurrent first callers share one database.
     */
    public static synchronized AppDatabase get() {
        Application app = com.blankj.utilcode.util.Utils.getApp();
        // If a different Application is running, the old database is closed and reopened for it.
        if (database == null || owner != app) {
            if (database != null) {
                database.close();
            }
            database = Room.databaseBuilder(app, AppDatabase.class, "overtime.db")
                    .allowMainThreadQueries()
                    .build();
            owner = app;
        }
        return database;
    }

    public static OvertimeDao overtimeDao() {
        return get().overtimeDao();
    }

    public static WorkDao workDao() {
        return get().workDao();
    }

    public static PriceTypeDao priceTypeDao() {
        return get().priceTypeDao();
    }
}
