/*
 * OkHttp callback for one file download. A successful response is read fully into memory, and the
 * bytes, the requested encoding, the callback id and the API callback go to
 * DownloadWriter.deliverFileData. Non-2xx responses are routed into onFailure, which writes an
 * errMsg into the shared resultData object before reporting status 1. Read errors report status 1
 * with no data.
 */
package com.galrenex.leto.game.base.api.filedownload;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.utils.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadCallback implements Callback {
    final String callbackId;
    final JSONObject resultData;
    final IApiCallback callback;
    final DownloadWriter downloader;
    final String encoding;

    DownloadCallback(DownloadWriter downloader, JSONObject resultData, IApiCallback callback, String callbackId, String encoding) {
        this.downloader = downloader;
        this.callbackId = callbackId;
        this.resultData = resultData;
        this.callback = callback;
        this.encoding = encoding;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        InputStream body = null;
        try {
            // an HTTP error page is not the file: answer as a failed download
            if (!response.isSuccessful()) {
                response.close();
                onFailure(call, new IOException("download failed, http " + response.code()));
                return;
            }
            body = response.body().byteStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body accumulates in memory in 4096-byte chunks; a read of -1 marks the
            // end, after which the bytes are delivered and the method returns.
            while (true) {
                int read = body.read(buffer);
                if (read >= 0) {
                    out.write(buffer, 0, read);
                } else {
                    out.flush();
                    this.downloader.deliverFileData(out.toByteArray(), this.encoding, this.callbackId, this.callback);
                    return;
                }
            }
        } catch (IOException e) {
            // Unlike onFailure, an I/O error during the read reports status 1 with no data and no
            // errMsg.
            this.callback.onResult(AbsModule.packageResultData(this.callbackId, 1, null));
        } finally {
            // Runs on every path, including the early return for HTTP errors, where body is still
            // null.
            IOUtil.closeAll(body);
        }
    }

    @Override
    public final void onFailure(Call call, IOException error) {
        try {
            String errMsg = "download onFailure";
            // The fixed message is used only when no exception object is passed; the HTTP error
            // path passes one whose message carries the status code, such as "download failed,
            // http 404".
            if (error != null) {
                errMsg = error.getMessage();
            }
            this.resultData.put("errMsg", errMsg);
            this.callback.onResult(AbsModule.packageResultData(this.callbackId, 1, this.resultData));
        } catch (JSONException e) {
            this.callback.onResult(AbsModule.packageResultData(this.callbackId, 1, null));
        }
    }
}
