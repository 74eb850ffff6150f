/*
 * Queries the Flyme content provider with "oaid" as the selection argument and reads the "value"
 * column of the first row. A missing provider, an empty cursor, a null value or any exception all
 * give "".
 */
package com.cynetor.ad;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the OAID from the Flyme open id provider; "" when there is none.
 */
public final class MeizuIdProvider {
    private final Context context;

    public MeizuIdProvider(Context context) {
        this.context = context;
    }

    public String getOaid() {
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        // try-with-resources closes the cursor on every path and skips the close when the query
        // returned null.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex answers -1 when the column is absent; getString then fails, and
                // the catch turns that into "".
                String value = cursor.getString(cursor.getColumnIndex("value"));
                return value == null ? "" : value;
            }
        } catch (Exception e) {
        }
        return "";
    }
}
