/*
 * The binder goes from the connection callback to the waiting caller through a one-slot queue, and
 * the reader runs on the caller's thread. Every path ends in a string and never in null: a null
 * id, a timeout, a failed bind and an exception from the reader all give "".
 */
package com.cynetor.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Binds a maker's id service and hands its binder to a reader, then unbinds. Waits at most three
 * seconds for the connection; call it off the main thread, where the connection is delivered.
 */
final class BoundIdService {
    interface Reader {
        String read(IBinder binder) throws Exception;
    }

    static String read(Context context, Intent intent, Reader reader) {
        // With capacity 1 only the first binder is kept; if a second one is delivered, its offer
        // is refused and the callback does not block.
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    queue.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound = false;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (bound) {
                // Blocks for at most three seconds. On timeout poll answers null, so the method
                // returns "" and still unbinds in finally.
                IBinder binder = queue.poll(3, TimeUnit.SECONDS);
                if (binder != null) {
                    String id = reader.read(binder);
                    return id == null ? "" : id;
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        } finally {
            // Unbinds only after a bind succeeded, because unbinding a connection that was never
            // bound throws; any exception from the unbind is swallowed as well.
            if (bound) {
                try {
                    context.unbindService(connection);
                } catch (Exception e) {
                }
            }
        }
    }
}
