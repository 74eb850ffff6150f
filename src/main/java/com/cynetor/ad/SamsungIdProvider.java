/*
 * Binds the Samsung service by explicit component, with no action set, and reads the id through
 * BoundIdService. A missing service, a timeout or a failure returns "".
 */
package com.cynetor.ad;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the OAID from the Samsung device id service.
 */
public final class SamsungIdProvider {
    private final Context context;

    public SamsungIdProvider(Context context) {
        this.context = context;
    }

    public String getOaid() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        return BoundIdService.read(context, intent, binder -> new SamsungDeviceIdInterface.SamsungDeviceIdProxy(binder).getId());
    }
}
