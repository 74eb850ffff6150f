/*
 * Turns device, app and location data into a JSON ad request, posts it gzip-compressed from a
 * background thread, and parses the reply into Meta_Group objects handed to a TriggerCallBack. A
 * second strand keeps server config in AdServerConfig. loadCachedConfig restores it from shared
 * preferences on a worker thread and calls fetchRemoteConfig only when the cached slot list is
 * absent or a slot's cached entries are incomplete. fetchRemoteConfig writes each received value
 * both to AdServerConfig and back to preferences. buildRequestJson relies on collectDeviceInfo
 * having filled the three instance buffers first, and an ad reply whose "r" entry has a part
 * starting with "1:" triggers a fresh config fetch.
 */
package com.cynetor.ad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.SystemClock;
import android.webkit.WebSettings;

import com.cynetor.ad.listener.TriggerCallBack;
import com.cynetor.ad.managers.AdManager;
import com.cynetor.ad.models.Ad_Trackings;
import com.cynetor.ad.models.Meta_Group;
import com.cynetor.ad.models.SdkAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds ad requests, parses ad responses and keeps the server-side config in AdServerConfig and in
 * shared preferences. Device, hardware and app fragments are cached in the buffers below and
 * reused until each one has been collected successfully.
 */
public class AdRequestClient {
    /**
     * Each of these three buffers holds JSON members ending in a comma, ready to be spliced
     * between other members of the request object. They are rebuilt only while the matching need
     * flag is true, and start empty so that a first collection that fails leaves no null.
     */
    public StringBuffer deviceInfo = new StringBuffer();
    public StringBuffer hardwareInfo = new StringBuffer();
    public StringBuffer appInfo = new StringBuffer();

    /**
     * Stays true until a pass yields a non-blank OAID (when OAID is enabled) or at least one
     * non-null IMEI or IMSI, so each request retries identifier collection until then.
     */
    private boolean needDeviceIds = true;
    /**
     * Cleared only once screen info is available, so the hardware fragment is rebuilt on every
     * request until DeviceInfo can report screen metrics.
     */
    private boolean needHardwareInfo = true;
    /**
     * Cleared once the package lookup finishes without throwing, even if it returned no
     * PackageInfo; an exception sets it back to true so the next request retries.
     */
    private boolean needAppInfo = true;
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AdRequestClient instance = null;

    /**
     * Returns the one shared client, so the cached buffers and need flags are shared by every
     * caller; the object is created at most once, under the same class lock that the static
     * synchronized methods use.
     */
    public static AdRequestClient getInstance() {
        if (instance == null) {  // 第一次检查，不在同步块内
            synchronized (AdRequestClient.class) {
                if (instance == null) {  // 第二次检查，确保实例化只执行一次
                    instance = new AdRequestClient();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广告请求数据json
     */
    private String buildRequestJson(Context context, int adslot_id, int adType, int token) {
        // Must run first: it refreshes deviceInfo, hardwareInfo and appInfo, which are appended
        // near the end of the object.
        collectDeviceInfo(context);

        // The request id is the MD5 hex of a fixed prefix, the wall-clock time in milliseconds and
        // a random double, so two requests in the same millisecond still differ with near
        // certainty.
        String req_id = AdUtils.md5Hex("had" + System.currentTimeMillis() + new Random().nextDouble());
        // Every member ends in a comma, and the closing openUdid member supplies the final brace,
        // so fragments can be appended in between. time is elapsedRealtime, milliseconds since
        // boot rather than wall-clock time, and token is sent as a quoted string although it is an
        // int.
        String json = "{\"request_id\":\"" + req_id + "\","
                + "\"app_id\":\"" + AdServerConfig.appId + "\","
                + "\"time\":" + SystemClock.elapsedRealtime() + ","
                + "\"vapi\":\"" + AdRequestConfig.apiVersion + "\","
                + "\"adslot_id\":" + adslot_id + ","
                + "\"adtype\":" + adType + ","
                + "\"admimes\":\"1,2,3,4\","
                + "\"connection_type\":" + DeviceInfo.getNetworkType(context) + ","
                + "\"cori\":" + DeviceInfo.getOrientation(context) + ","
                + "\"cellular_id\":" + DeviceInfo.getCellId(context) + ","
                + "\"token\":\"" + token + "\",";

        // The default WebView user agent is fetched once and then kept in AdRequestConfig. It is read
        // from AdManager.mContext rather than from the context argument.
        if (AdUtils.isBlankOrNull(AdRequestConfig.userAgent)) {
            // Once set, the user agent is reused for the rest of the process; if the call gives
            // back a blank value, the check repeats on the next request.
            AdRequestConfig.userAgent = WebSettings.getDefaultUserAgent(AdManager.mContext);
        }
        json += "\"ua\":\"" + AdRequestConfig.userAgent + "\",";
        // Location members are added only when a fix is available; with none, the request carries
        // no coordinate_type, latitude or longitude at all.
        Location curLocation = DeviceInfo.requestLocation(context);
        if (curLocation != null) {
            json += "\"coordinate_type\":1,";
            json += "\"latitude\":" + curLocation.getLatitude() + ",";
            json += "\"longitude\":" + curLocation.getLongitude() + ",";
            // Updates are stopped only after a fix was read; when requestLocation returns null
            // they are left as they are.
            DeviceInfo.stopLocationUpdates();
        }
        // Each cached fragment ends in a comma, which keeps the object well formed before the
        // closing openUdid member; an empty buffer adds nothing.
        json += deviceInfo.toString();
        json += hardwareInfo.toString();
        json += appInfo.toString();
        json += "\"openUdid\":\"" + AdServerConfig.openUdid + "\"}";
        return json;
    }

    /**
     * 加载上次缓存的配置参数
     */
    public static synchronized void loadCachedConfig(final Context context) {
        // Runs on a new thread so preference reads and a possible network fetch stay off the
        // caller's thread; the method's lock covers only starting that thread, not the work inside
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts true so that the remote config is fetched when the "a" entry is absent;
                // it is cleared once a slot list is found and set again by any slot whose cached
                // files are missing.
                boolean isRefreshConfig = true;
                try {
                    // Created only if needed; slots restored below are merged into their existing
                    // per-slot maps rather than replacing them.
                    if (AdServerConfig.sdkAdInfoMap == null) {
                        AdServerConfig.sdkAdInfoMap = new HashMap<>();
                    }
                    // The "a" entry, the comma-separated slot id list saved last by
                    // fetchRemoteConfig, marks that a cache exists at all; without it none of the
                    // other values are restored.
                    if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "a")) {
                        // configN and sdkAppId fall back to "1" when their entries are missing;
                        // each of the other values is read only if present and uses its current
                        // AdServerConfig value as default, so it stays unchanged otherwise.
                        AdServerConfig.configN = SharedPrefsHelper.getInstance().getString(context, "aqhaoaq", "n", "1");
                        AdServerConfig.sdkAppId = SharedPrefsHelper.getInstance().getString(context, "aqhaoaq", "g", "1");
                        if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "p")) {
                            AdServerConfig.configP = SharedPrefsHelper.getInstance().getString(context, "aqhaoaq", "p", AdServerConfig.configP);
                        }
                        if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "c")) {
                            AdServerConfig.configC = SharedPrefsHelper.getInstance().getString(context, "aqhaoaq", "c", AdServerConfig.configC);
                        }
                        if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "i")) {
                            // Stored as a string and parsed back to a double; a value that does
                            // not parse throws, ending the whole restore in the outer catch with
                            // no remote fetch.
                            AdServerConfig.latitude = Double.parseDouble(SharedPrefsHelper.getInstance().getString(context, "aqhaoaq", "i", Double.toString(AdServerConfig.latitude)));  //运营商gps的经纬度
                        }
                        if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "d")) {
                            AdServerConfig.configD = SharedPrefsHelper.getInstance().getBoolean(context, "aqhaoaq", "d", AdServerConfig.configD);
                        }
                        if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "rt")) {
                            AdServerConfig.configRt = SharedPrefsHelper.getInstance().getInt(context, "aqhaoaq", "rt", AdServerConfig.configRt);
                        }
                        if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "st")) {
                            AdServerConfig.configSt = SharedPrefsHelper.getInstance().getInt(context, "aqhaoaq", "st", AdServerConfig.configSt);
                        }
                        //gps数据从本地获取如果有需要配置
                        if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq", "o")) {
                            try {
                                // The entry holds "latitude,longitude", for example "30.5,120.1"
                                // gives latitude 30.5 and longitude 120.1. Being read after "i", a
                                // valid pair overrides that latitude; a malformed or one-part
                                // value is swallowed by the inner catch, keeping the earlier
                                // values.
                                String strGps = SharedPrefsHelper.getInstance().getString(context, "aqhaoaq", "o", "");
                                if (!AdUtils.isBlankOrNull(strGps)) {
                                    String[] arrays = strGps.split(",");
                                    AdServerConfig.latitude = Double.parseDouble(arrays[0]);
                                    AdServerConfig.longitude = Double.parseDouble(arrays[1]);
                                }
                            } catch (Exception exception2) {
                            }
                        }
                        String str_aidlist = SharedPrefsHelper.getInstance().getString(context, "aqhaoaq", "a", "");
                        // For a stored value such as "101,205" the loop runs twice, for slots 101
                        // and 205; an id that is not an integer throws and aborts the restore
                        // without a remote fetch.
                        String[] arrays = str_aidlist.split(",");
                        if (arrays.length > 0) {
                            // Cleared before the loop; any slot missing either of its two
                            // preference files sets it back to true, and nothing resets it to
                            // false afterwards.
                            isRefreshConfig = false;
                            for (String aidstr : arrays) {
                                HashMap<Integer, SdkAdInfo> sdkAdInfos = null;
                                int key = Integer.parseInt(aidstr);
                                if (AdServerConfig.sdkAdInfoMap.containsKey(key)) {
                                    sdkAdInfos = AdServerConfig.sdkAdInfoMap.get(key);
                                }
                                if (sdkAdInfos == null) {
                                    sdkAdInfos = new HashMap<>();
                                }

                                // The file named "gdthaogdt" plus the slot id holds the type 1
                                // entry (keys a, t and c) and is restored under map key 1,
                                // matching the sdktype 1 branch of fetchRemoteConfig.
                                if (SharedPrefsHelper.getInstance().contains(context, "gdthaogdt" + aidstr, "a")) {
                                    Map<String, String> currentMapaddress = SharedPrefsHelper.getInstance().getAll(context, "gdthaogdt" + aidstr);
                                    if (currentMapaddress != null) {
                                        SdkAdInfo sdkAdInfo = new SdkAdInfo();
                                        // Integer.parseInt on a missing key throws, which aborts
                                        // the restore for this and all remaining slots.
                                        sdkAdInfo.setAdId(Integer.parseInt(currentMapaddress.get("a")));
                                        sdkAdInfo.setTaskId(Integer.parseInt(currentMapaddress.get("t")));
                                        sdkAdInfo.setCodeId(currentMapaddress.get("c"));
                                        sdkAdInfos.put(1, sdkAdInfo);
                                    }
                                } else {
                                    // 本地缓存不完整时需要重新拉取配置
                                    isRefreshConfig = true;
                                }

                                // The file named "aqhaoaq" plus the slot id holds the other entry,
                                // with width and height; loadCachedConfig places it under map key
                                // 99.
                                if (SharedPrefsHelper.getInstance().contains(context, "aqhaoaq" + aidstr, "a")) {
                                    Map<String, String> currentMapaddress1 = SharedPrefsHelper.getInstance().getAll(context, "aqhaoaq" + aidstr);
                                    if (currentMapaddress1 != null) {
                                        SdkAdInfo sdkAdInfo = new SdkAdInfo();
                                        sdkAdInfo.setAdId(Integer.parseInt(currentMapaddress1.get("a")));
                                        sdkAdInfo.setTaskId(Integer.parseInt(currentMapaddress1.get("t")));
                                        sdkAdInfo.setCodeId(currentMapaddress1.get("c"));
                                        sdkAdInfo.setWidth(Integer.parseInt(currentMapaddress1.get("w")));
                                        sdkAdInfo.setHeight(Integer.parseInt(currentMapaddress1.get("h")));
                                        sdkAdInfos.put(99, sdkAdInfo);
                                    }
                                } else {
                                    isRefreshConfig = true;
                                }
                                // Written back even when neither file existed, so every listed
                                // slot id gets a map, possibly empty.
                                AdServerConfig.sdkAdInfoMap.put(key, sdkAdInfos);
                            }
                        }
                    }
                } catch (Exception exception1) {
                    // A parse or lookup failure returns here without calling fetchRemoteConfig, so
                    // AdServerConfig keeps whatever was restored before the failure.
                    exception1.printStackTrace();
                    return;
                }

                try {
                    if (isRefreshConfig) {
                        // Runs on this same worker thread, so the network call does not block the
                        // caller of loadCachedConfig.
                        fetchRemoteConfig(context);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 请求广告服务器的配置信息
     */
    private synchronized static void fetchRemoteConfig(Context context) {
        // Static synchronized, so calls from loadCachedConfig and from the response parsers run
        // one at a time on the class lock.
        try {
            // The body is a small JSON object of the app id and the API version sent as token;
            // unlike ad requests it is not gzip-compressed.
            String json = "{\"app_id\":\"" + AdServerConfig.appId + "\",";
            json += "\"token\":\"" + AdRequestConfig.apiVersion + "\"}";
            String timeStamp = String.valueOf(System.currentTimeMillis());
            // The current time in milliseconds is appended as the query string, giving each
            // request a distinct URL.
            String resultset = HttpHelper.postJson(AdRequestConfig.configUrl + "?" + timeStamp, json.getBytes(), AdRequestConfig.userAgent);
            // The decrypted text is used when it is non-blank; otherwise the raw reply is parsed
            // as it came.
            String result = AesUtils.decrypt(resultset);
            if (!AdUtils.isBlankOrNull(result))
                resultset = result;
            if (!AdUtils.isBlankOrNull(resultset)) {
                JSONObject jsonObject2 = new JSONObject(resultset);
                String code = jsonObject2.getString("code");
                // Only code "0" applies anything; any other code leaves AdServerConfig and
                // preferences untouched, and a missing "code" throws into the outer catch.
                if (code.equals("0")) {
                    // Each key below is applied only when present, so a partial config updates
                    // just those fields and keeps the rest.
                    JSONObject jsonObject = jsonObject2.getJSONObject("c");
                    if (jsonObject.has("v")) {
                        // openUdid is held in memory only and not written to preferences, so after
                        // a restart it keeps its AdServerConfig initial value until the next
                        // successful fetch.
                        AdServerConfig.openUdid = jsonObject.getDouble("v");
                    }
                    if (jsonObject.has("p")) {
                        AdServerConfig.configP = jsonObject.getString("p");
                        SharedPrefsHelper.getInstance().putString(context, "aqhaoaq", "p", AdServerConfig.configP);
                    }
                    if (jsonObject.has("c")) {
                        AdServerConfig.configC = jsonObject.getString("c");
                        SharedPrefsHelper.getInstance().putString(context, "aqhaoaq", "c", AdServerConfig.configC);
                    }
                    if (jsonObject.has("i")) {
                        AdServerConfig.latitude = Double.parseDouble(jsonObject.getString("i"));
                        // Persisted as the raw string so loadCachedConfig can parse it back the
                        // same way.
                        SharedPrefsHelper.getInstance().putString(context, "aqhaoaq", "i", jsonObject.getString("i"));  //运营商gps的经纬度
                    }
                    if (jsonObject.has("d")) {
                        // Boolean.parseBoolean gives true only for the text "true", ignoring case;
                        // anything else becomes false.
                        AdServerConfig.configD = Boolean.parseBoolean(jsonObject.getString("d"));
                        SharedPrefsHelper.getInstance().putBoolean(context, "aqhaoaq", "d", AdServerConfig.configD);
                    }
                    if (jsonObject.has("rt")) {
                        // A value that is not an integer throws, skipping every later key,
                        // including the slot list, through the outer catch.
                        AdServerConfig.configRt = Integer.parseInt(jsonObject.getString("rt"));
                        SharedPrefsHelper.getInstance().putInt(context, "aqhaoaq", "rt", AdServerConfig.configRt);
                    }
                    if (jsonObject.has("st")) {
                        AdServerConfig.configSt = Integer.parseInt(jsonObject.getString("st"));
                        SharedPrefsHelper.getInstance().putInt(context, "aqhaoaq", "st", AdServerConfig.configSt);
                    }
                    if (jsonObject.has("px")) {
                        // configPx is kept in memory only, unlike the values around it.
                        AdServerConfig.configPx = jsonObject.getBoolean("px");
                    }
                    // Of the entries in "s", only those with t equal to 1 set sdkAppId; with
                    // several such entries the last one wins.
                    if (jsonObject.has("s") && !jsonObject.isNull("s")) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("s");
                        for (int m = 0; m < jsonArray1.length(); m++) {
                            if (jsonArray1.getJSONObject(m).getInt("t") == 1) {
                                AdServerConfig.sdkAppId = jsonArray1.getJSONObject(m).getString("a");
                                SharedPrefsHelper.getInstance().putString(context, "aqhaoaq", "g", AdServerConfig.sdkAppId);
                            }
                        }
                    }
                    if (jsonObject.has("o")) {
                        String strGps = jsonObject.getString("o");
                        // Persisted before parsing, so a malformed pair is still stored and later
                        // skipped by the catch in loadCachedConfig; parsing after "i" lets a valid
                        // pair override that latitude.
                        SharedPrefsHelper.getInstance().putString(context, "aqhaoaq", "o", strGps);
                        try {
                            if (!AdUtils.isBlankOrNull(strGps)) {
                                String[] arrays = strGps.split(",");
                                AdServerConfig.latitude = Double.parseDouble(arrays[0]);
                                AdServerConfig.longitude = Double.parseDouble(arrays[1]);
                            }
                        } catch (Exception exception2) {
                        }
                    }

                    // getJSONArray throws if "a" is absent, ending the method in the outer catch
                    // after the values above were already applied and saved.
                    JSONArray jsonArray = jsonObject.getJSONArray("a");
                    if (jsonArray.length() > 0) {
                        if (AdServerConfig.sdkAdInfoMap == null) {
                            AdServerConfig.sdkAdInfoMap = new HashMap<>();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1 != null) {
                                HashMap<Integer, SdkAdInfo> sdkAdInfos = null;
                                SdkAdInfo sdkAdInfo = new SdkAdInfo();
                                // st picks the map key and storage: 1 saves to the "gdthaogdt"
                                // file, 2 is skipped, and any other value also takes width and
                                // height and saves to the "aqhaoaq" file for that ad id.
                                int sdktype = jsonObject1.getInt("st");
                                sdkAdInfo.setAdId(jsonObject1.getInt("ai"));
                                sdkAdInfo.setTaskId(jsonObject1.getInt("ti"));
                                sdkAdInfo.setCodeId(jsonObject1.getString("sai"));
                                // Entries merge into the ad id's existing map, so a type 1 and
                                // another type for the same id sit side by side under their own
                                // keys.
                                if (AdServerConfig.sdkAdInfoMap.containsKey(sdkAdInfo.getAdId())) {
                                    sdkAdInfos = AdServerConfig.sdkAdInfoMap.get(sdkAdInfo.getAdId());
                                }
                                if (sdkAdInfos == null) {
                                    sdkAdInfos = new HashMap<>();
                                }
                                if (sdktype == 1) {
                                    sdkAdInfos.put(sdktype, sdkAdInfo);
                                    AdServerConfig.sdkAdInfoMap.put(sdkAdInfo.getAdId(), sdkAdInfos);
                                    SharedPrefsHelper.getInstance().putString(context, "gdthaogdt" + sdkAdInfo.getAdId(), "a", Integer.toString(sdkAdInfo.getAdId()));
                                    SharedPrefsHelper.getInstance().putString(context, "gdthaogdt" + sdkAdInfo.getAdId(), "t", Integer.toString(sdkAdInfo.getTaskId()));
                                    SharedPrefsHelper.getInstance().putString(context, "gdthaogdt" + sdkAdInfo.getAdId(), "c", sdkAdInfo.getCodeId());
                                } else if (sdktype == 2) {
                                    // continue skips both the map update and persistence, so a
                                    // type 2 entry is never stored.
                                    continue;
                                } else {
                                    // Width and height are set only when present and non-null;
                                    // otherwise the SdkAdInfo defaults are saved.
                                    if (jsonObject1.has("w") && !jsonObject1.isNull("w")) {
                                        sdkAdInfo.setWidth(jsonObject1.getInt("w"));
                                    }
                                    if (jsonObject1.has("h") && !jsonObject1.isNull("h")) {
                                        sdkAdInfo.setHeight(jsonObject1.getInt("h"));
                                    }
                                    sdkAdInfos.put(sdktype, sdkAdInfo);
                                    AdServerConfig.sdkAdInfoMap.put(sdkAdInfo.getAdId(), sdkAdInfos);
                                    SharedPrefsHelper.getInstance().putString(context, "aqhaoaq" + sdkAdInfo.getAdId(), "a", Integer.toString(sdkAdInfo.getAdId()));
                                    SharedPrefsHelper.getInstance().putString(context, "aqhaoaq" + sdkAdInfo.getAdId(), "t", Integer.toString(sdkAdInfo.getTaskId()));
                                    SharedPrefsHelper.getInstance().putString(context, "aqhaoaq" + sdkAdInfo.getAdId(), "c", sdkAdInfo.getCodeId());
                                    // Every type other than 1 and 2 writes the same five keys to
                                    // one file per ad id, so two such types for one id leave only
                                    // the later one on disk, which loadCachedConfig reads back
                                    // under key 99.
                                    SharedPrefsHelper.getInstance().putString(context, "aqhaoaq" + sdkAdInfo.getAdId(), "w", Integer.toString(sdkAdInfo.getWidth()));
                                    SharedPrefsHelper.getInstance().putString(context, "aqhaoaq" + sdkAdInfo.getAdId(), "h", Integer.toString(sdkAdInfo.getHeight()));
                                }
                            }
                        }
                        // The list is rebuilt from every key in the in-memory map, not just ids in
                        // this reply, so ids restored earlier stay listed. For keys 101 and 205
                        // the loop builds "101,205," and the substring drops the trailing comma.
                        String simpleAidlist = "";
                        Iterator<Integer> iter = AdServerConfig.sdkAdInfoMap.keySet().iterator();
                        while (iter.hasNext()) {
                            simpleAidlist += iter.next() + ",";
                        }
                        simpleAidlist = simpleAidlist.substring(0, simpleAidlist.length() - 1);
                        // Saved last, so the marker loadCachedConfig checks first appears only
                        // after all slot files above were written.
                        SharedPrefsHelper.getInstance().putString(context, "aqhaoaq", "a", simpleAidlist);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 收集设备基础信息
     */
    private synchronized void collectDeviceInfo(Context context) {
        // Holds IMEI at index 0 and IMSI at index 1; it stays null only when both identifier
        // blocks are skipped, since both test the same flag, which is unchanged in between.
        String[] mImeiMsi = null;
        try {
            if (needDeviceIds) {
                // The buffer is replaced rather than appended to, so a retry never duplicates
                // members from an earlier attempt.
                deviceInfo = new StringBuffer();
                String local_androidid = DeviceInfo.getAndroidId(context);
                deviceInfo.append("\"androidid\":\"" + local_androidid + "\",");
                mImeiMsi = DeviceInfo.getPhoneIds(context);
                // Null entries become empty strings, so a missing identifier still yields a
                // well-formed member.
                deviceInfo.append("\"imei\":\"" + (mImeiMsi[0] == null ? "" : mImeiMsi[0]) + "\",");
                deviceInfo.append("\"imsi\":\"" + (mImeiMsi[1] == null ? "" : mImeiMsi[1]) + "\",");
                String local_mac = DeviceInfo.getMacAddress(context);
                deviceInfo.append("\"mac\":\"" + local_mac + "\",");
            }
            if (needDeviceIds) {
                // Collection counts as done when OAID is enabled and non-blank, or when it is
                // disabled and IMEI or IMSI is non-null; otherwise the identifiers are gathered
                // again on the next request.
                if (AdRequestConfig.oaidEnabled) {
                    if (AdUtils.isBlankOrNull(AdRequestConfig.oaid)) {
                        // Fetched only while blank, from AdManager.mContext rather than the
                        // argument; once found, it is kept in AdRequestConfig and reused.
                        AdRequestConfig.oaid = OaidHelper.getOaid(AdManager.mContext);
                    }
                    deviceInfo.append("\"oaid\":\"" + AdRequestConfig.oaid + "\",");
                    if (AdUtils.isBlankOrNull(AdRequestConfig.oaid)) needDeviceIds = true;
                    else needDeviceIds = false;
                } else {
                    if (mImeiMsi[0] != null || mImeiMsi[1] != null) needDeviceIds = false;
                    else needDeviceIds = true;
                }
            }
            if (needHardwareInfo) {
                // If updateScreenInfo leaves screenInfo null, this fragment still carries type,
                // OS, vendor and model members but no screen ones, and is rebuilt next time.
                hardwareInfo = new StringBuffer();
                if (DeviceInfo.isTablet(context)) {
                    hardwareInfo.append("\"device_type\":2,");
                } else {
                    hardwareInfo.append("\"device_type\":1,");
                }
                String osVersion = DeviceInfo.getAndroidVersion();
                hardwareInfo.append("\"os_version\":\"" + osVersion + "\",");

                String brand = DeviceInfo.getBrand();
                hardwareInfo.append("\"vendor\":\"" + brand + "\",");

                String model = DeviceInfo.getModel();
                hardwareInfo.append("\"model\":\"" + model + "\",");

                //设备类型 1Android 2iOS
                hardwareInfo.append("\"os_type\":1,");

                // Screen info is loaded once into AdRequestConfig and reused by later calls.
                if (AdRequestConfig.screenInfo == null) {
                    DeviceInfo.updateScreenInfo(context);
                }
                if (AdRequestConfig.screenInfo != null) {
                    hardwareInfo.append("\"screen_width\":" + AdRequestConfig.screenInfo.getScreenWidthReal() + ",");
                    hardwareInfo.append("\"screen_height\":" + AdRequestConfig.screenInfo.getScreenHeightReal() + ",");
                    hardwareInfo.append("\"density\":\"" + AdRequestConfig.screenInfo.getDensity() + "\",");
                    needHardwareInfo = false;
                }
            }
            try {
                if (needAppInfo) {
                    appInfo = new StringBuffer();
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        // The label is resolved from its resource id, so an app whose labelRes is
                        // 0 throws here, which resets needAppInfo for a retry.
                        appInfo.append("\"app_name\":\"" + context.getResources().getString(info.applicationInfo.labelRes) + "\",");
                        // versionCode is sent as a quoted string.
                        appInfo.append("\"app_version\":\"" + info.versionCode + "\",");
                        appInfo.append("\"app_package\":\"" + info.packageName + "\",");
                    }
                    needAppInfo = false;
                }
            } catch (Exception exception2) {
                // Only app info failures are caught here; a failure in the device or hardware
                // steps falls through to the outer catch, leaving that buffer partly built and its
                // flag still true for a retry.
                needAppInfo = true;
            }
        } catch (Exception exception3) {
        }
    }

    //获取转向链接
    public static String[] resolveDstLink(String url) {
        // Returns a two-element array of destination link and click id, or null on a blank reply,
        // a missing or non-zero ret, a missing data object, or any exception, including a missing
        // dstlink or clickid.
        try {
            String result = HttpHelper.httpGet(url, AdRequestConfig.userAgent);
            if (!AdUtils.isBlankOrNull(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String dstlink = jsonObject1.getString("dstlink");
                        String clickid = jsonObject1.getString("clickid");
                        return new String[]{dstlink, clickid};
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reports through the callback with (null, null, 0) for a non-zero status and (null, null, -1)
     * when parsing throws. Otherwise it passes the request id, the ad type and a group list, which
     * is non-null only for type 99 with a non-empty "a".
     */
    static void parseAdResponse(Context context, String result, TriggerCallBack callback) {
        //解析返回数据
        String request_id = "";
        int adtype = 0;
        long reloadTime = 0;
        JSONObject returnObject = null;
        try {
            returnObject = new JSONObject(result);
            String code = returnObject.getString("e");    //广告平台调用状态返回, 0 调用成功
            if (!code.equals("0")) {
                callback.onTrigger(null, null, 0);
                return;
            }
            // t is required; a missing or non-integer value throws and reports -1.
            adtype = returnObject.getInt("t");
            // request_id stays the empty string unless "l" holds a non-blank value.
            if (returnObject.has("l") && !returnObject.isNull("l") && !AdUtils.isBlankOrNull(returnObject.getString("l"))) {
                request_id = returnObject.getString("l");
            }

            if (returnObject.has("d") && !returnObject.isNull("d")) {
                // The same reload time is copied into every group built below.
                reloadTime = returnObject.getLong("d");      //广告轮播间隔
            }
            // Only type 99 carries ad material; any other type is reported with a null list.
            if (adtype == 99) {
                JSONArray jsonArray = returnObject.getJSONArray("a");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<Meta_Group> lists = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Meta_Group group = new Meta_Group();
                        group.setRequest_Id(request_id);
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Trackings are optional per ad, but inside each tracking
                        // materialmetaindex, trackingeventtype and trackingurls are required; a
                        // missing one throws and fails the whole response with -1.
                        if (jsonObject1.has("ad_trackings") && !jsonObject1.isNull("ad_trackings")) {
                            JSONArray jsonArray2 = jsonObject1.getJSONArray("ad_trackings");
                            List<Ad_Trackings> ad_trackings = new ArrayList<>();
                            for (int aa = 0; aa < jsonArray2.length(); aa++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(aa);
                                if (jsonObject2 != null) {
                                    Ad_Trackings tracking = new Ad_Trackings();
                                    tracking.setMaterialMetaIndex(jsonObject2.getInt("materialmetaindex"));
                                    tracking.setTrackingEventType(jsonObject2.getInt("trackingeventtype"));
                                    tracking.setTrackingUrls(AdUtils.jsonArrayToList(jsonObject2.getJSONArray("trackingurls")));
                                    if (jsonObject2.has("extdata") && !jsonObject2.isNull("extdata")) {
                                        tracking.setExtData(jsonObject2.getString("extdata"));
                                    }
                                    if (jsonObject2.has("methodtype") && !jsonObject2.isNull("methodtype")) {
                                        tracking.setMethodType(jsonObject2.getInt("methodtype"));
                                    }
                                    if (jsonObject2.has("ua") && !jsonObject2.isNull("ua")) {
                                        tracking.setUa(jsonObject2.getString("ua"));
                                    }
                                    ad_trackings.add(tracking);
                                }
                            }
                            group.setAd_Trackings(ad_trackings);
                        }

                        JSONArray jsonArray1 = jsonObject1.getJSONArray("meta_groups");
                        // Only the first meta group is read; meta_groups must exist and hold at
                        // least one object, or the response fails with -1.
                        JSONObject jsonObject = jsonArray1.getJSONObject(0);
                        if (jsonObject.has("ad_title")) {
                            group.setAd_Title(jsonObject.getString("ad_title"));
                        }
                        if (jsonObject.has("descriptions") && !jsonObject.isNull("descriptions")) {
                            // Only the first description is kept, an empty array gives an empty
                            // string, and a missing or null entry leaves the field unset.
                            if (jsonObject.getJSONArray("descriptions").length() > 0) {
                                group.setDescriptions(jsonObject.getJSONArray("descriptions").getString(0));
                            } else {
                                group.setDescriptions("");
                            }
                        }
                        if (jsonObject.has("click_url")) {
                            group.setClick_Url(jsonObject.getString("click_url"));
                        }
                        if (jsonObject.has("creative_type")) {
                            group.setCreative_Type(jsonObject.getInt("creative_type"));
                        }
                        if (jsonObject.has("interaction_type")) {
                            group.setInteraction_Type(jsonObject.getInt("interaction_type"));
                        }

                        // Only the first icon URL is kept, and only when the array is non-empty.
                        if (jsonObject.has("icon_srcs") && !jsonObject.isNull("icon_srcs") && jsonObject.getJSONArray("icon_srcs").length() > 0) {
                            group.setIcon(jsonObject.getJSONArray("icon_srcs").getString(0));
                        }
                        if (jsonObject.has("image_srcs") && !jsonObject.isNull("image_srcs")) {
                            group.setImage_Srcs(AdUtils.jsonArrayToList(jsonObject.getJSONArray("image_srcs")));
                        }
                        if (jsonObject.has("app_package")) {
                            group.setApp_Package(jsonObject.getString("app_package"));
                        }
                        if (jsonObject.has("video_url")) {    //视频地址
                            group.setVideo_Url(jsonObject.getString("video_url"));
                        }
                        if (jsonObject.has("video_duration")) {
                            group.setVideo_Duration(jsonObject.getInt("video_duration"));
                        }
                        if (jsonObject.has("video_keep_durati")) {
                            group.setVideo_Keep_Duration(jsonObject.getInt("video_keep_durati"));
                        }
                        if (jsonObject.has("video_cover_url")) {  //视频封面的url
                            group.setVideo_Cover_Url(jsonObject.getString("video_cover_url"));
                        }
                        if (jsonObject.has("video_cover_width")) {  //视频封面宽度
                            group.setVideo_Cover_Width(jsonObject.getInt("video_cover_width"));
                        }
                        if (jsonObject.has("video_cover_height")) {  //视频封面高度
                            group.setVideo_Cover_Height(jsonObject.getInt("video_cover_height"));
                        }
                        if (jsonObject.has("video_ad_text")) {
                            group.setVideo_Ad_Text(jsonObject.getString("video_ad_text"));
                        }
                        if (jsonObject.has("deeplink")) {  //唤醒deeplink
                            group.setDeeplink(jsonObject.getString("deeplink"));
                        }
                        if (jsonObject.has("adtype")) {
                            group.setAdType(jsonObject.getInt("adtype"));
                        }
                        if (jsonObject.has("material_width")) {
                            group.setMaterial_Width(jsonObject.getInt("material_width"));
                        }
                        if (jsonObject.has("material_height")) {
                            group.setMaterial_Height(jsonObject.getInt("material_height"));
                        }
                        // Logo, text, HTML snippet and end-card URL are read from the ad object
                        // itself, not from its first meta group.
                        if (jsonObject1.has("mob_adlogo")) {
                            group.setMob_adlogo(jsonObject1.getString("mob_adlogo"));
                        }
                        if (jsonObject1.has("mob_adtext")) {
                            group.setMob_adtext(jsonObject1.getString("mob_adtext"));
                        }
                        if (jsonObject1.has("html_snippet")) {  //html的代码片段
                            group.setHtml_Snippet(jsonObject1.getString("html_snippet"));
                        }
                        if (jsonObject1.has("video_end_url")) {
                            // The end-card image the reward activities show after the video.
                            group.setVideo_End_Url(jsonObject1.getString("video_end_url"));
                        }
                        group.setReloadTime(reloadTime);
                        // win_notice_urls and click_track are required on the meta group; without
                        // either, the response reports -1 even if earlier ads parsed.
                        group.setWin_Notice_Urls(AdUtils.jsonArrayToList(jsonObject.getJSONArray("win_notice_urls")));  //展示汇报数组
                        group.setClick_Track(AdUtils.jsonArrayToList(jsonObject.getJSONArray("click_track")));
                        lists.add(group);
                    }
                    // Groups reach the callback in the same order as the ads in "a".
                    callback.onTrigger(request_id, lists, adtype);
                } else {
                    callback.onTrigger(request_id, null, adtype);
                }
            } else {
                callback.onTrigger(request_id, null, adtype);
            }
            // Runs after the callback was called. Each comma-separated part starting with "1:"
            // calls fetchRemoteConfig synchronously on this thread, so "1:a,1:b" fetches twice.
            if (returnObject.has("r") && !returnObject.isNull("r") && !AdUtils.isBlankOrNull(returnObject.getString("r"))) {
                String[] ro = returnObject.getString("r").split(",");
                for (String rot : ro) {
                    if (rot.startsWith("1:")) {
                        fetchRemoteConfig(context);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure, even in one ad of a multi-ad reply, discards all groups and
            // reports -1.
            callback.onTrigger(null, null, -1);
        }
    }

    /**
     * Parses the same response format with the same steps and callback results as parseAdResponse,
     * so a format change needs the same edit in both methods.
     */
    private static void parseAdResponseData(Context context, String result, TriggerCallBack callback) {
        //解析返回数据
        String request_id = "";
        int adtype = 0;
        long reloadTime = 0;
        JSONObject returnObject = null;
        try {
            returnObject = new JSONObject(result);
            String code = returnObject.getString("e");    //广告平台调用状态返回, 0 调用成功
            if (!code.equals("0")) {
                callback.onTrigger(null, null, 0);
                return;
            }
            adtype = returnObject.getInt("t");
            if (returnObject.has("l") && !returnObject.isNull("l") && !AdUtils.isBlankOrNull(returnObject.getString("l"))) {
                request_id = returnObject.getString("l");
            }

            if (returnObject.has("d") && !returnObject.isNull("d")) {
                reloadTime = returnObject.getLong("d");      //广告轮播间隔
            }
            if (adtype == 99) {
                JSONArray jsonArray = returnObject.getJSONArray("a");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<Meta_Group> lists = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Meta_Group group = new Meta_Group();
                        group.setRequest_Id(request_id);
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        if (jsonObject1.has("ad_trackings") && !jsonObject1.isNull("ad_trackings")) {
                            JSONArray jsonArray2 = jsonObject1.getJSONArray("ad_trackings");
                            List<Ad_Trackings> ad_trackings = new ArrayList<>();
                            for (int aa = 0; aa < jsonArray2.length(); aa++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(aa);
                                if (jsonObject2 != null) {
                                    Ad_Trackings tracking = new Ad_Trackings();
                                    tracking.setMaterialMetaIndex(jsonObject2.getInt("materialmetaindex"));
                                    tracking.setTrackingEventType(jsonObject2.getInt("trackingeventtype"));
                                    tracking.setTrackingUrls(AdUtils.jsonArrayToList(jsonObject2.getJSONArray("trackingurls")));
                                    if (jsonObject2.has("extdata") && !jsonObject2.isNull("extdata")) {
                                        tracking.setExtData(jsonObject2.getString("extdata"));
                                    }
                                    if (jsonObject2.has("methodtype") && !jsonObject2.isNull("methodtype")) {
                                        tracking.setMethodType(jsonObject2.getInt("methodtype"));
                                    }
                                    if (jsonObject2.has("ua") && !jsonObject2.isNull("ua")) {
                                        tracking.setUa(jsonObject2.getString("ua"));
                                    }
                                    ad_trackings.add(tracking);
                                }
                            }
                            group.setAd_Trackings(ad_trackings);
                        }

                        JSONArray jsonArray1 = jsonObject1.getJSONArray("meta_groups");
                        // As above, only the first meta group is read, and a missing or empty
                        // meta_groups array fails the response.
                        JSONObject jsonObject = jsonArray1.getJSONObject(0);
                        if (jsonObject.has("ad_title")) {
                            group.setAd_Title(jsonObject.getString("ad_title"));
                        }
                        if (jsonObject.has("descriptions") && !jsonObject.isNull("descriptions")) {
                            if (jsonObject.getJSONArray("descriptions").length() > 0) {
                                group.setDescriptions(jsonObject.getJSONArray("descriptions").getString(0));
                            } else {
                                group.setDescriptions("");
                            }
                        }
                        if (jsonObject.has("click_url")) {
                            group.setClick_Url(jsonObject.getString("click_url"));
                        }
                        if (jsonObject.has("creative_type")) {
                            group.setCreative_Type(jsonObject.getInt("creative_type"));
                        }
                        if (jsonObject.has("interaction_type")) {
                            group.setInteraction_Type(jsonObject.getInt("interaction_type"));
                        }

                        if (jsonObject.has("icon_srcs") && !jsonObject.isNull("icon_srcs") && jsonObject.getJSONArray("icon_srcs").length() > 0) {
                            group.setIcon(jsonObject.getJSONArray("icon_srcs").getString(0));
                        }
                        if (jsonObject.has("image_srcs") && !jsonObject.isNull("image_srcs")) {
                            group.setImage_Srcs(AdUtils.jsonArrayToList(jsonObject.getJSONArray("image_srcs")));
                        }
                        if (jsonObject.has("app_package")) {
                            group.setApp_Package(jsonObject.getString("app_package"));
                        }
                        if (jsonObject.has("video_url")) {    //视频地址
                            group.setVideo_Url(jsonObject.getString("video_url"));
                        }
                        if (jsonObject.has("video_duration")) {
                            group.setVideo_Duration(jsonObject.getInt("video_duration"));
                        }
                        if (jsonObject.has("video_keep_durati")) {
                            group.setVideo_Keep_Duration(jsonObject.getInt("video_keep_durati"));
                        }
                        if (jsonObject.has("video_cover_url")) {  //视频封面的url
                            group.setVideo_Cover_Url(jsonObject.getString("video_cover_url"));
                        }
                        if (jsonObject.has("video_cover_width")) {  //视频封面宽度
                            group.setVideo_Cover_Width(jsonObject.getInt("video_cover_width"));
                        }
                        if (jsonObject.has("video_cover_height")) {  //视频封面高度
                            group.setVideo_Cover_Height(jsonObject.getInt("video_cover_height"));
                        }
                        if (jsonObject.has("video_ad_text")) {
                            group.setVideo_Ad_Text(jsonObject.getString("video_ad_text"));
                        }
                        if (jsonObject.has("deeplink")) {  //唤醒deeplink
                            group.setDeeplink(jsonObject.getString("deeplink"));
                        }
                        if (jsonObject.has("adtype")) {
                            group.setAdType(jsonObject.getInt("adtype"));
                        }
                        if (jsonObject.has("material_width")) {
                            group.setMaterial_Width(jsonObject.getInt("material_width"));
                        }
                        if (jsonObject.has("material_height")) {
                            group.setMaterial_Height(jsonObject.getInt("material_height"));
                        }
                        if (jsonObject1.has("mob_adlogo")) {
                            group.setMob_adlogo(jsonObject1.getString("mob_adlogo"));
                        }
                        if (jsonObject1.has("mob_adtext")) {
                            group.setMob_adtext(jsonObject1.getString("mob_adtext"));
                        }
                        if (jsonObject1.has("html_snippet")) {  //html的代码片段
                            group.setHtml_Snippet(jsonObject1.getString("html_snippet"));
                        }
                        if (jsonObject1.has("video_end_url")) {
                            group.setVideo_End_Url(jsonObject1.getString("video_end_url"));
                        }
                        group.setReloadTime(reloadTime);
                        // Both arrays are required here too; without either, the whole response
                        // reports -1.
                        group.setWin_Notice_Urls(AdUtils.jsonArrayToList(jsonObject.getJSONArray("win_notice_urls")));  //展示汇报数组
                        group.setClick_Track(AdUtils.jsonArrayToList(jsonObject.getJSONArray("click_track")));
                        lists.add(group);
                    }
                    callback.onTrigger(request_id, lists, adtype);
                } else {
                    callback.onTrigger(request_id, null, adtype);
                }
            } else {
                callback.onTrigger(request_id, null, adtype);
            }
            // As in parseAdResponse, each "1:" part triggers one synchronous config fetch after
            // the callback.
            if (returnObject.has("r") && !returnObject.isNull("r") && !AdUtils.isBlankOrNull(returnObject.getString("r"))) {
                String[] ro = returnObject.getString("r").split(",");
                for (String rot : ro) {
                    if (rot.startsWith("1:")) {
                        fetchRemoteConfig(context);
                    }
                }
            }
        } catch (Exception e) {
            callback.onTrigger(null, null, -1);
        }
    }

    /**
     * 请求广告
     */
    public final void requestAd(Context context, int adslotid, int adType, TriggerCallBack callback) {
        // Sends to the primary ad URL with token 0.
        requestAdAtEndpoint(AdRequestConfig.adUrl, context, adslotid, adType, 0, callback);
    }

    /**
     * 请求广告 同上
     */
    public final void requestAdAlternate(Context context, int adslotid, int adType, TriggerCallBack callback) {
        // Sends the same request to the alternate URL, also with token 0.
        requestAdAtEndpoint(AdRequestConfig.adUrlAlternate, context, adslotid, adType, 0, callback);
    }

    /**
     * 请求广告
     */
    public final void requestAdAtEndpoint(String url, Context context, int adslotid, int adType, int token, TriggerCallBack callback) {
        // Every call starts its own thread, so the callback runs on that background thread, and
        // concurrent requests share the singleton's buffers through the synchronized
        // collectDeviceInfo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = buildRequestJson(context, adslotid, adType, token);//请求
                // The body is gzip-compressed before posting; a null result ends the request
                // without calling the callback.
                byte[] jsonbytes = AdUtils.gzipCompress(json.getBytes());
                if (jsonbytes == null || jsonbytes.length < 0) return;
                String timeStamp = String.valueOf(System.currentTimeMillis());
                // A timestamp query string is appended, as for config requests.
                String returns = HttpHelper.postJson(url + "?" + timeStamp, jsonbytes, AdRequestConfig.userAgent);//返回
                String showData = json + "\nrsp--->>" + returns;
                TextTrimmer.truncate("req--->>", showData);
                // A blank or null reply reports (null, null, 0), the same result as a non-zero
                // status code in parseAdResponse.
                if (!AdUtils.isBlankOrNull(returns))
                    parseAdResponse(context, returns, callback);
                else
                    callback.onTrigger(null, null, 0);
            }
        }).start();
    }
}
