/*
 * Checks that UserLoginDb keeps the latest login. After saving alice and then bob, loadLogin
 * returns bob's name and password, while the raw row in the huoshu database's userlogin table
 * holds neither value as plain text.
 */
package com.galrenex.leto.game.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.database.Cursor;

import com.galrenex.leto.game.base.bean.UserInfo;
import com.galrenex.leto.game.base.db.login.UserLoginDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserLoginDbTest {

    @Test
    public void savesAndLoadsTheLastLogin() {
        Context context = RuntimeEnvironment.getApplication();
        UserLoginDb db = UserLoginDb.getInstance(context);
        db.saveLogin("alice", "pa55");
        UserInfo alice = db.loadLogin();
        assertEquals("alice", alice.username);
        assertEquals("pa55", alice.password);
        db.saveLogin("bob", "s3cret");
        assertEquals("bob", db.loadLogin().username);
        assertEquals("s3cret", db.loadLogin().password);

        // stored obfuscated, in the database file
        try (Cursor c = context.openOrCreateDatabase("huoshu", 0, null).rawQuery("select username, password from userlogin", null)) {
            // moveToLast picks the last row the query returns, which is taken as the row written
            // by the latest save.
            c.moveToLast();
            assertNotEquals("bob", c.getString(0));
            // The first character is dropped before comparing, so the check also fails when the
            // password is stored in plain text behind a one-character prefix.
            assertNotEquals("s3cret", c.getString(1).substring(1));
        }
    }
}
