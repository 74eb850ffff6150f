/*
 * Stores and reads back a saved username and password in a SQLite userlogin table opened through
 * DBHelper. Both values pass through CryptoUtil.encode before writing and CryptoUtil.decode after
 * reading. One lazily created instance is shared per process, and each read or write opens the
 * database and closes it again before returning.
 */
package com.galrenex.leto.game.base.db.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galrenex.leto.game.base.bean.UserInfo;
import com.galrenex.leto.game.base.db.DBHelper;
import com.galrenex.leto.game.base.utils.CryptoUtil;

public final class UserLoginDb {

    private static UserLoginDb instance;
    private String dbName = "huoshu";
    private DBHelper dbHelper = null;

    public static UserLoginDb getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginDb(context);
        }
        return instance;
    }

    private UserLoginDb(Context context) {
        dbHelper = new DBHelper(context, dbName, 4);
    }

    public final void saveLogin(String username, String password) {
        username = CryptoUtil.encode(username);
        password = CryptoUtil.encode(password);
        String username_idx = CryptoUtil.encode(username);

        // The delete and the insert each get their own writable handle, which is closed right
        // after use.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.execSQL("delete from userlogin where username=?", new String[]{username_idx});
        }
        db.close();

        db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            // The encoded password is stored with a leading @ character, which loadLogin strips
            // off before decoding.
            db.execSQL("insert into userlogin(username,password) values(?,?)",new Object[]{username,"@"+password});

        }
        db.close();
    }

    public final UserInfo loadLogin() {
        UserInfo userInfo = new UserInfo();


        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()){
            Cursor c = db.rawQuery("select * from  userlogin",null);

            // Only the last row the cursor returns is used; with an empty table the UserInfo comes
            // back with its fields left at their defaults.
            if(c.moveToLast()){
                String username = c.getString(c.getColumnIndex("username"));
                String password = c.getString(c.getColumnIndex("password"));
                userInfo.username = username;
                userInfo.password = password;

                //删除第一位
                userInfo.password = userInfo.password.substring(1,userInfo.password.length());

                userInfo.username = CryptoUtil.decode(userInfo.username);
                userInfo.password = CryptoUtil.decode(userInfo.password);
            }
            c.close();
        }
        db.close();


        return userInfo;
    }

}
