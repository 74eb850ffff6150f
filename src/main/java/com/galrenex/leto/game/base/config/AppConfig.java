/*
 * Holds one mini-game's runtime settings and maps its virtual paths to files under the app's
 * private storage, at <filesDir>/leto/<appId or default>. Storage paths are recomputed on each
 * call and create their directory as a side effect, so resolving a path can touch the disk. The
 * session token is loaded lazily from shared preferences. Ad slots are kept in insertion order for
 * lookup by type.
 */
package com.galrenex.leto.game.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.utils.SharePreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个小游戏的运行配置：应用 id、渠道、用户、登录 code 与 token，游戏的存储目录与路径解析，广告位。
 * 路径：wdfile://x 在保存目录，wdtmp://x 在临时目录，http(s) 地址不是本地文件，其余按保存目录下的相对路径。
 */
public class AppConfig {
    public static final String SCHEME_FILE = "wdfile://";
    public static final String SCHEME_TMP = "wdtmp://";

    private String appId;
    private String channelId;
    private String userId;
    private int sdkMode;
    private String code;
    private String userToken;
    private String clientKey = "";
    private int packageType;
    private String mgcGameVersion = "";
    private int compact;
    /**
     * The list is final and never replaced; several slots of one type are all kept, but
     * getAdConfig only ever returns the first.
     */
    private final List<AdConfig> adConfigs = new ArrayList<>();

    public AppConfig(String channelId, String userId) {
        this.channelId = channelId;
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public int getSdkMode() {
        return sdkMode;
    }

    /** 1：游戏资源在服务器上，本地找不到的路径按地址读取 */
    public void setSdkMode(int sdkMode) {
        this.sdkMode = sdkMode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /** 内存中没有时读取 code2Session 保存的 session key */
    public String getUserToken(Context context) {
        // An empty stored value leaves the token empty, so the next call reads preferences again;
        // with a null context the in-memory value, possibly null, is returned.
        if (TextUtils.isEmpty(userToken) && context != null) {
            userToken = SharePreferencesUtil.loadString(context, "leto_" + appId + "_session_key", "");
        }
        return userToken;
    }

    public String getClientKey() {
        return clientKey;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getMgcGameVersion() {
        return mgcGameVersion;
    }

    public int getCompact() {
        return compact;
    }

    public void addAdConfig(AdConfig adConfig) {
        adConfigs.add(adConfig);
    }

    /** 第一个该类型的广告位，没有时为 null */
    public AdConfig getAdConfig(int type) {
        for (AdConfig adConfig : adConfigs) {
            if (adConfig.getType() == type) {
                return adConfig;
            }
        }
        return null;
    }

    private File gameDir(Context context) {
        // An empty or null appId shares the folder "default" with every other game that has no id.
        return new File(context.getFilesDir(), "leto/" + (TextUtils.isEmpty(appId) ? "default" : appId));
    }

    public String getMiniAppStorePath(Context context) {
        File dir = new File(gameDir(context), "store");
        // The result of mkdirs is ignored; the path is returned even if the directory could not be
        // created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getMiniAppTempPath(Context context) {
        File dir = new File(gameDir(context), "tmp");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static boolean isUrl(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    /** 本地文件；网络地址为 null */
    public File resolveRealFile(Context context, String path) {
        // Null input and http/https addresses give null, which resolveRealPath and
        // resolveRealPathUrl turn back into the original string.
        if (path == null || isUrl(path)) {
            return null;
        }
        if (path.startsWith(SCHEME_FILE)) {
            return new File(getMiniAppStorePath(context), path.substring(SCHEME_FILE.length()));
        }
        if (path.startsWith(SCHEME_TMP)) {
            return new File(getMiniAppTempPath(context), path.substring(SCHEME_TMP.length()));
        }
        return new File(getMiniAppStorePath(context), path.startsWith("/") ? path.substring(1) : path);
    }

    public String resolveRealPath(Context context, String path) {
        File file = resolveRealFile(context, path);
        return file == null ? path : file.getAbsolutePath();
    }

    public String resolveRealPathUrl(Context context, String path) {
        File file = resolveRealFile(context, path);
        return file == null ? path : "file://" + file.getAbsolutePath();
    }
}
