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
    private String savedFilesDir;

    public FileModule(Context context) {
        super(context);
        savedFilesDir = this._appConfig.getMiniAppStorePath(context);
    }

    public final void saveFile(String str, String str2, IApiCallback iApiCallback) {
        String optString;
        String filePath;
        try {
            JSONObject jSONObject = new JSONObject(str2);
            optString = jSONObject.optString("tempFilePath");
            filePath = jSONObject.optString("filePath");
        } catch (JSONException e3) {
            iApiCallback.onResult(packageResultData(str, 1, null));
            e3.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(optString)) {
            iApiCallback.onResult(packageResultData(str, 1, null));
            return;
        }
        File resolveRealFile = this._appConfig.resolveRealFile(getContext(), optString);
        String absolutePath = resolveRealFile.getAbsolutePath();
        if (resolveRealFile.exists() && resolveRealFile.isFile()) {
            String ensureSaveDir = ensureSaveDir();
            StringBuilder sb = new StringBuilder();
            sb.append(FileUtil.getMD5(resolveRealFile));
            sb.append(FileUtil.getExtension(absolutePath));
            File file = new File(ensureSaveDir, sb.toString());
            ensureSaveDir = file.getAbsolutePath();
            if (!TextUtils.isEmpty(filePath)) {
                ensureSaveDir = this._appConfig.resolveRealPath(getContext(), filePath);
            }
            if (FileUtil.copyFile(absolutePath, ensureSaveDir) && new File(ensureSaveDir).exists()) {
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    String str3 = "savedFilePath";
                    Object obj = TextUtils.isEmpty(filePath) ? "wdfile://" + file.getName() : filePath;
                    jSONObject2.put(str3, obj);
                    iApiCallback.onResult(AbsModule.packageResultData(str, 0, jSONObject2));
                } catch (Exception e2) {
                    iApiCallback.onResult(AbsModule.packageResultData(str, 1, null));
                    e2.printStackTrace();
                    return;
                }
            } else {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
            return;
        }
        iApiCallback.onResult(packageResultData(str, 1, null));
    }

    public final void removeSavedFile(String str, String str2, IApiCallback iApiCallback) {
        try {
            String filePath = new JSONObject(str2).optString("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.startsWith("wdfile://")) {
                    String localPath = toLocalPath(filePath);
                    if (localPath == null) {
                        iApiCallback.onResult(packageResultData(str, 1, null));
                        return;
                    }
                    File file = new File(localPath);
                    if (file.exists()) {
                        file.delete();
                        iApiCallback.onResult(packageResultData(str, 0, null));
                    } else {
                        iApiCallback.onResult(packageResultData(str, 1, null));
                    }
                    return;
                }
            }
            iApiCallback.onResult(packageResultData(str, 1, null));
        } catch (JSONException e2) {
            iApiCallback.onResult(packageResultData(str, 1, null));
            e2.printStackTrace();
        }
    }

    private String toLocalPath(String str) {
        str = str.substring(str.indexOf("//") + 2);
        LetoTrace.e(getClass().getSimpleName(), "name = " + str);
        String saveDir = ensureSaveDir();
        try {
            String base = new File(saveDir).getCanonicalPath();
            String target = new File(saveDir, str).getCanonicalPath();
            if (!target.startsWith(base + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return saveDir + File.separator + str;
    }

    public final void getFileInfo(String str, String str2, IApiCallback iApiCallback) {
        try {
            JSONObject jSONObject = new JSONObject(str2);
            String optString = jSONObject.optString("filePath");
            String digestAlgorithm = jSONObject.optString("digestAlgorithm");
            if (TextUtils.isEmpty(digestAlgorithm)) {
                digestAlgorithm = "md5";
            }
            if (TextUtils.isEmpty(optString)) {
                iApiCallback.onResult(packageResultData(str, 1, null));
                return;
            }
            String toLocalPath = toLocalPath(optString);
            if (toLocalPath == null) {
                iApiCallback.onResult(packageResultData(str, 1, null));
                return;
            }
            if (new File(toLocalPath).exists()) {
                File file = new File(toLocalPath);
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("size", file.length());
                if ("md5".equals(digestAlgorithm)) {
                    jSONObject2.put("digest", FileUtil.getMD5(new File(toLocalPath)));
                } else {
                    jSONObject2.put("digest", FileUtil.getSHA1(toLocalPath));
                }
                iApiCallback.onResult(packageResultData(str, 0, jSONObject2));
            } else {
                iApiCallback.onResult(packageResultData(str, 1, null));
            }
        } catch (Exception e2) {
            iApiCallback.onResult(packageResultData(str, 1, null));
            e2.printStackTrace();
        }
    }

    public final void getSavedFileList(String str, String str2, IApiCallback iApiCallback) {
        String ensureSaveDir = ensureSaveDir();
        File file = new File(ensureSaveDir);
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        for (File file2 : file.listFiles()) {
            jSONArray.put("wdfile://" + file2.getName());
        }
        try {
            jSONObject.put("fileList", jSONArray);
            iApiCallback.onResult(AbsModule.packageResultData(str, 0, jSONObject));
        } catch (JSONException e) {
            iApiCallback.onResult(AbsModule.packageResultData(str, 1, null));
            e.printStackTrace();
        }
    }

    public final void getSavedFileInfo(String str, String str2, IApiCallback iApiCallback) {
        try {
            String optString = new JSONObject(str2).optString("filePath");
            if (!TextUtils.isEmpty(optString)) {
                optString = toLocalPath(optString);
                if (optString == null) {
                    iApiCallback.onResult(AbsModule.packageResultData(str, 1, null));
                    return;
                }
                try {
                    File file = new File(optString);
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("size", file.length());
                    jSONObject.put("createTime", file.lastModified() / 1000);
                    iApiCallback.onResult(AbsModule.packageResultData(str, 0, jSONObject));
                    return;
                } catch (Exception e2) {
                    iApiCallback.onResult(AbsModule.packageResultData(str, 1, null));
                    return;
                }
            }
            iApiCallback.onResult(AbsModule.packageResultData(str, 1, null));
        } catch (JSONException e3) {
            iApiCallback.onResult(AbsModule.packageResultData(str, 1, null));
            e3.printStackTrace();
        }
    }

    private String ensureSaveDir() {
        File file = new File(this.savedFilesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
