package com.cynetor.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Reads an OAID from the ZUI device id service through a bound connection.
 */
public final class ZuiOaidHelper {
    private Context context;
    ZuiDeviceIdInterface deviceIdService;
    ServiceConnection serviceConnection = new ServiceConnection() {
        public final void onServiceDisconnected(ComponentName componentName) {
        }

        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Runs later on the main thread, never inside bindService.
            ZuiOaidHelper.this.deviceIdService = new ZuiDeviceIdInterface.ZuiDeviceIdStub.ZuiDeviceIdProxy(iBinder);
        }
    };

    public ZuiOaidHelper(Context context) {
        this.context = context;
    }

    public final String getOaid() {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        // The connection lands later on the main thread, so deviceIdService is still null right
        // after bindService and "" comes back.
        try {
            if (!this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE) || this.deviceIdService == null) {
                return "";
            }
            return this.deviceIdService.getOaid();
        } finally {
            // bindService registers the connection even when it answers false.
            this.context.unbindService(this.serviceConnection);
        }
    }
}
