/*
 * Opens the overtime editor or the leave editor as a popup at the bottom of the screen for one
 * day, through a lazily created singleton. Both methods return without showing anything when no
 * usable activity exists.
 */
package com.example.a14409.overtimerecord.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.a14409.overtimerecord.presenter.Interface.TakePhotoPopWinListener;
import com.example.a14409.overtimerecord.ui.view.RecordLeavePopWin;
import com.example.a14409.overtimerecord.ui.view.RecordOvertimePopWin;

/**
 * Opens the record editors at the bottom of the screen for a day ("yyyy-MM-dd").
 */
public class ShowPopUtils {
    /**
     * Created on the first getInstance call; the method is synchronized so concurrent first calls
     * still make only one instance.
     */
    private static ShowPopUtils instance;

    public static synchronized ShowPopUtils getInstance() {
        if (instance == null) {
            instance = new ShowPopUtils();
        }
        return instance;
    }

    public void showPopFormBottom(Activity activity, View anchor, String date, TakePhotoPopWinListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The anchor view only supplies the window, and the popup sits at the bottom with no
        // offset.
        new RecordOvertimePopWin(activity, date, listener).showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** The leave editor, over the top activity. */
    public void showPopLeave(String date, RecordLeavePopWin.CallBack callBack) {
        // No activity is passed in, so the topmost one is used and its decor view anchors the
        // popup.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new RecordLeavePopWin(activity, date, callBack)
                .showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
