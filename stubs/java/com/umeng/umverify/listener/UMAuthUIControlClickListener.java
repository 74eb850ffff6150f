/*
 * Stand-in (stubs/) for Umeng one-click login: taps on the auth page's own controls.
 */
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
