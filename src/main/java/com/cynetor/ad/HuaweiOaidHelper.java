/*
 * Binds to an id service in a specific installed package and fetches an id from it through
 * OpenDeviceIdProxy. The ServiceConnection callback puts the delivered binder into a one-slot
 * queue, and getOaid blocks on that queue until it arrives. Connection callbacks are delivered on
 * the main thread, so getOaid must be called from another thread or take() never returns. The
 * binding is released before getOaid returns.
 */
package com.cynetor.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class HuaweiOaidHelper {
    private Context context;

    public HuaweiOaidHelper(Context context) {
        this.context = context;
    }

    /**
     * Capacity 1: holds the single binder that onServiceConnected hands to the waiting getOaid
     * call.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    ServiceConnection serviceConnection = new ServiceConnection() {
        public final void onServiceDisconnected(ComponentName componentName) {
        }

        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                HuaweiOaidHelper.this.binderQueue.put(iBinder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public final String getOaid() {
        boolean bindCalled = false;
        try {
            // Throws NameNotFoundException when the package is absent. The catch turns that into
            // an empty string before bindService is reached, and bindCalled stays false.
            this.context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");
            bindCalled = true;
            if (this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                // Blocks until the service connection hands over the binder.
                return new OpenDeviceIdInterface.OpenDeviceIdProxy(this.binderQueue.take()).getId();
            }
            return "";
        } catch (Exception e) {
            return "";
        } finally {
            // Runs once bindService was called, even when it answered false; with the package
            // missing nothing was bound, and unbindService would throw.
            if (bindCalled) {
                this.context.unbindService(this.serviceConnection);
            }
        }
    }
}
