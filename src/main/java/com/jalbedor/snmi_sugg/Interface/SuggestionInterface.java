package com.jalbedor.snmi_sugg.Interface;

import android.app.Activity;

/**
 * Implemented by the host's class named in "clzName": told whether a feedback was sent.
 */
public interface SuggestionInterface {
    void doReqSuccessed(Activity activity);

    void doReqFailed(Activity activity);
}
