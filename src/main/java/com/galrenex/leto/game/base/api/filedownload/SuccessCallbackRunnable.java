/*
 * Runnable that reports a successful result, status 0, for one callback id, carrying the
 * JSONObject given at construction; the object is passed along as is, so a null data argument is
 * passed on as null.
 */
package com.galrenex.leto.game.base.api.filedownload;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONObject;

final class SuccessCallbackRunnable implements Runnable {
    final JSONObject data;
    final IApiCallback callback;
    final DownloadWriter owner;
    final String callbackId;

    SuccessCallbackRunnable(DownloadWriter owner, IApiCallback callback, String callbackId, JSONObject data) {
        this.owner = owner;
        this.callback = callback;
        this.callbackId = callbackId;
        this.data = data;
    }

    @Override
    public final void run() {
        this.callback.onResult(AbsModule.packageResultData(this.callbackId, 0, this.data));
    }
}
