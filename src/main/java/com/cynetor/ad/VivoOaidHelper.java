/*
 * Reads an id from an identifier content provider, taking the value column of the first row
 * returned by the query.
 */
package com.cynetor.ad;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

public final class VivoOaidHelper {
    String cachedOaid = null;
    Context context;
    private HandlerThread handlerThread;
    private Handler handler;
    private boolean initialized = false;

    public VivoOaidHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty string when the query yields no cursor or no rows. Whenever a cursor comes
     * back, it is closed before returning.
     */
    private String queryOaid() {
        Cursor cursor = this.context.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null);
        String oaid = "";
        if (cursor != null) {
            if (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        return oaid;
    }
}
