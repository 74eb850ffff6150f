package com.example.a14409.overtimerecord.presenter.Interface;

import android.view.View;

/**
 * Told when the overtime editor has saved or deleted a record; view is the button that did it.
 */
public interface TakePhotoPopWinListener {
    /**
     * Called after the popup is dismissed and "update" has been posted.
     */
    void onClick(View view);
}
