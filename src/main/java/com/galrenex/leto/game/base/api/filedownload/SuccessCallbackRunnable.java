package com.galrenex.leto.game.base.api.filedownload;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.interfaces.IApiCallback;

import org.json.JSONObject;

final class SuccessCallbackRunnable implements Runnable {
    final JSONObject data;
    final IApiCallback callback;
    final DownloadWriter owner;
    final String callbackId;

    SuccessCallbackRunnable(DownloadWriter downloadWriter, IApiCallback iApiCallback, String str, JSONObject jSONObject) {
        this.owner = downloadWriter;
        this.callback = iApiCallback;
        this.callbackId = str;
        this.data = jSONObject;
    }

    @Override
    public final void run() {
        this.callback.onResult(AbsModule.packageResultData(this.callbackId, 0, this.data));
    }
}
