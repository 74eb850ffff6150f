/*
 * Creates the userlogin table for saved accounts; on any version change it drops and recreates the
 * table, so all stored rows are lost.
 */
package com.galrenex.leto.game.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 游戏宿主的本地库：保存的登录账号表 userlogin
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The "if not exists" clause lets onUpgrade reuse this statement right after its drop.
        db.execSQL("create table if not exists userlogin(_id integer primary key autoincrement, username text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists userlogin");
        onCreate(db);
    }
}
