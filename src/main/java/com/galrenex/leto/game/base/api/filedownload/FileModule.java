package com.galrenex.leto.game.base.api.filedownload;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.LetoApi;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"saveFile", "getFileInfo", "getSavedFileList", "getSavedFileInfo", "removeSavedFile"})
public final class FileModule extends AbsModule {
    // Fixed at construction; the directory may not exist yet, so callers go through ensureSaveDir
    // instead of reading this directly.
    private String savedFilesDir;

    public FileModule(Context context) {
        super(context);
        savedFilesDir = this._appConfig.getMiniAppStorePath(context);
    }

    public final void saveFile(String event, String params, IApiCallback callback) {
        String tempFilePath;
        String filePath;
        try {
            JSONObject args = new JSONObject(params);
            // optString yields an empty string for a missing key, so an absent tempFilePath fails
            // at the check below and an absent filePath selects the default target.
            tempFilePath = args.optString("tempFilePath");
            filePath = args.optString("filePath");
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(tempFilePath)) {
            callback.onResult(packageResultData(event, 1, null));
            return;
        }
        File tempFile = this._appConfig.resolveRealFile(getContext(), tempFilePath);
        String tempPath = tempFile.getAbsolutePath();
        if (tempFile.exists() && tempFile.isFile()) {
            String saveDir = ensureSaveDir();
            StringBuilder sb = new StringBuilder();
            // The default name is the content MD5 followed directly by whatever getExtension
            // returns, so saving identical content twice targets the same file; e.g. digest abc123
            // with extension .png gives abc123.png in the save directory.
            sb.append(FileUtil.getMD5(tempFile));
            sb.append(FileUtil.getExtension(tempPath));
            File file = new File(saveDir, sb.toString());
            String savedPath = file.getAbsolutePath();
            // A caller-supplied filePath replaces only the copy target; file keeps the default
            // name, which is reported only when filePath is empty.
            if (!TextUtils.isEmpty(filePath)) {
                savedPath = this._appConfig.resolveRealPath(getContext(), filePath);
            }
            if (FileUtil.copyFile(tempPath, savedPath) && new File(savedPath).exists()) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("savedFilePath", TextUtils.isEmpty(filePath) ? "wdfile://" + file.getName() : filePath);
                    callback.onResult(AbsModule.packageResultData(event, 0, result));
                } catch (Exception e) {
                    callback.onResult(AbsModule.packageResultData(event, 1, null));
                    e.printStackTrace();
                    return;
                }
            } else {
                callback.onResult(packageResultData(event, 1, null));
            }
            return;
        }
        callback.onResult(packageResultData(event, 1, null));
    }

    public final void removeSavedFile(String event, String params, IApiCallback callback) {
        try {
            String filePath = new JSONObject(params).optString("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.startsWith("wdfile://")) {
                    String localPath = toLocalPath(filePath);
                    if (localPath == null) {
                        callback.onResult(packageResultData(event, 1, null));
                        return;
                    }
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                        callback.onResult(packageResultData(event, 0, null));
                    } else {
                        callback.onResult(packageResultData(event, 1, null));
                    }
                    return;
                }
            }
            callback.onResult(packageResultData(event, 1, null));
        } catch (JSONException e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    private String toLocalPath(String filePath) {
        String name = filePath.substring(filePath.indexOf("//") + 2);
        LetoTrace.e(getClass().getSimpleName(), "name = " + name);
        String saveDir = ensureSaveDir();
        try {
            String base = new File(saveDir).getCanonicalPath();
            String target = new File(saveDir, name).getCanonicalPath();
            if (!target.startsWith(base + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return saveDir + File.separator + name;
    }

    public final void getFileInfo(String event, String params, IApiCallback callback) {
        try {
            JSONObject args = new JSONObject(params);
            String filePath = args.optString("filePath");
            String digestAlgorithm = args.optString("digestAlgorithm");
            // optString returns "" for a missing key, so omitting digestAlgorithm means MD5.
            if (TextUtils.isEmpty(digestAlgorithm)) {
                digestAlgorithm = "md5";
            }
            if (TextUtils.isEmpty(filePath)) {
                callback.onResult(packageResultData(event, 1, null));
                return;
            }
            String localPath = toLocalPath(filePath);
            if (localPath == null) {
                callback.onResult(packageResultData(event, 1, null));
                return;
            }
            if (new File(localPath).exists()) {
                File file = new File(localPath);
                JSONObject result = new JSONObject();
                result.put("size", file.length());
                // Exact lowercase comparison: "md5" selects MD5, while every other value,
                // including "MD5" or "sha1", selects SHA-1.
                if ("md5".equals(digestAlgorithm)) {
                    result.put("digest", FileUtil.getMD5(new File(localPath)));
                } else {
                    result.put("digest", FileUtil.getSHA1(localPath));
                }
                callback.onResult(packageResultData(event, 0, result));
            } else {
                callback.onResult(packageResultData(event, 1, null));
            }
        } catch (Exception e) {
            callback.onResult(packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public final void getSavedFileList(String event, String params, IApiCallback callback) {
        String saveDir = ensureSaveDir();
        File dir = new File(saveDir);
        JSONObject result = new JSONObject();
        JSONArray fileList = new JSONArray();
        for (File file : dir.listFiles()) {
            fileList.put("wdfile://" + file.getName());
        }
        try {
            result.put("fileList", fileList);
            callback.onResult(AbsModule.packageResultData(event, 0, result));
        } catch (JSONException e) {
            callback.onResult(AbsModule.packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    public final void getSavedFileInfo(String event, String params, IApiCallback callback) {
        try {
            String filePath = new JSONObject(params).optString("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                String localPath = toLocalPath(filePath);
                if (localPath == null) {
                    callback.onResult(AbsModule.packageResultData(event, 1, null));
                    return;
                }
                try {
                    File file = new File(localPath);
                    JSONObject result = new JSONObject();
                    result.put("size", file.length());
                    // lastModified is in milliseconds; integer division gives whole seconds, e.g.
                    // 1700 ms becomes 1.
                    result.put("createTime", file.lastModified() / 1000);
                    callback.onResult(AbsModule.packageResultData(event, 0, result));
                    return;
                } catch (Exception e) {
                    callback.onResult(AbsModule.packageResultData(event, 1, null));
                    return;
                }
            }
            callback.onResult(AbsModule.packageResultData(event, 1, null));
        } catch (JSONException e) {
            callback.onResult(AbsModule.packageResultData(event, 1, null));
            e.printStackTrace();
        }
    }

    // Creates the directory and any missing parents whenever it is absent, so a directory removed
    // between calls is recreated; returns its absolute path.
    private String ensureSaveDir() {
        File file = new File(this.savedFilesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
