/*
 * Replacement (stubs/) for the XUI library: the error toast, as a plain Toast the caller shows.
 */
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class XToast {

    /**
     * Same plain short Toast as info; XUI's error toast is drawn with its own styled view.
     */
    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
