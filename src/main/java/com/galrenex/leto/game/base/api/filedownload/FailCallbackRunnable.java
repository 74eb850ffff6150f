/*
 * Runnable that reports a failed result, status 1 with no data, for a single callback id when run;
 * DownloadWriter supplies the callback and id at construction, and run reads no other state.
 */
package com.galrenex.leto.game.base.api.filedownload;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

final class FailCallbackRunnable implements Runnable {
    final String callbackId;
    final IApiCallback callback;
    final DownloadWriter owner;

    FailCallbackRunnable(DownloadWriter owner, IApiCallback callback, String callbackId) {
        this.owner = owner;
        this.callback = callback;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        this.callback.onResult(AbsModule.packageResultData(this.callbackId, 1, null));
    }
}
