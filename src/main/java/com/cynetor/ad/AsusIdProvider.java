/*
 * Builds an explicit intent for the ASUS DID service and lets BoundIdService bind it, read the id
 * through the proxy and unbind. A missing service, a timeout or any failure yields "".
 */
package com.cynetor.ad;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the OAID from the ASUS supplementary DID service.
 */
public final class AsusIdProvider {
    private final Context context;

    public AsusIdProvider(Context context) {
        this.context = context;
    }

    public String getOaid() {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        return BoundIdService.read(context, intent, binder -> new AsusDidInterface.AsusDidProxy(binder).getDid());
    }
}
