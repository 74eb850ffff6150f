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
    final String fileName;

    DownloadCallback(DownloadWriter downloadWriter, JSONObject jSONObject, IApiCallback iApiCallback, String str, String str2) {
        this.downloader = downloadWriter;
        this.callbackId = str;
        this.resultData = jSONObject;
        this.callback = iApiCallback;
        this.fileName = str2;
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
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[4096];
            while (true) {
                int read = body.read(bArr);
                if (read >= 0) {
                    byteArrayOutputStream.write(bArr, 0, read);
                } else {
                    byteArrayOutputStream.flush();
                    this.downloader.deliverFileData(byteArrayOutputStream.toByteArray(), this.fileName, this.callbackId, this.callback);
                    return;
                }
            }
        } catch (IOException e) {
            this.callback.onResult(AbsModule.packageResultData(this.callbackId, 1, null));
        } finally {
            IOUtil.closeAll(body);
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        try {
            String str = "download onFailure";
            if (iOException != null) {
                str = iOException.getMessage();
            }
            this.resultData.put("errMsg", str);
            this.callback.onResult(AbsModule.packageResultData(this.callbackId, 1, this.resultData));
        } catch (JSONException e) {
            this.callback.onResult(AbsModule.packageResultData(this.callbackId, 1, null));
        }
    }
}
