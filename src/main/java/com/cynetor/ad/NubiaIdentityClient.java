/*
 * Asks an identity content provider for an id by calling its getOAID method, then reads the result
 * code and the id from the returned Bundle.
 */
package com.cynetor.ad;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public final class NubiaIdentityClient {

    private Context context;

    public NubiaIdentityClient(Context context) {
        this.context = context;
    }

    public final String getOaid() {
        Bundle bundle;
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Above API 17 the call goes through an acquired ContentProviderClient. That client is
            // closed on API 24 and later and released on older versions. Otherwise
            // ContentResolver.call is used directly.
            if (sdkInt > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
                bundle = client.call("getOAID", null, null);
                if (client != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri, "getOAID", null, null);
            }
            // Any code other than 0, including the -1 default when the key is missing, means no id
            // and yields an empty string. Any exception also ends in an empty string.
            if (bundle.getInt("code", -1) != 0) {
                return "";
            }
            return bundle.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
