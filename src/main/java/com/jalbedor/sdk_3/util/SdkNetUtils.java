/*
 * Static helpers for an SDK's networking: a plain GET and a form-encoded POST that return the
 * response body as a string, MD5 hex digests, a small JSON parameter builder, and status reports
 * that discard their responses. The three report methods share one pattern. Each builds a query
 * string of device and app fields, taking identifiers from CryptoHelper. It encrypts that string
 * with CryptoHelper.encrypt, encodes the bytes with CryptoHelper.encode, and sends the result as
 * the single v parameter of a fixed stats URL in a GET whose reply is read only for its status
 * code. pingUrls starts its own threads; every other network method blocks the caller and catches
 * all exceptions, so failures surface only as an empty result or nothing at all.
 */
package com.jalbedor.sdk_3.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.json.JSONObject;

public class SdkNetUtils {
    public static final String LOG_TAG = "ZH_TAG";
    public static final boolean DEBUG = false;

    // Logging hooks, intentionally left empty.
    public static void logVerbose(String methodName, String msg) {
    }

    public static void logDebug(String methodName, String msg) {
    }

    public static void logInfo(String methodName, String msg) {
    }

    public static void logWarn(String methodName, String msg) {
    }

    public static void logError(String methodName, String msg) {
    }

    /**
     * Returns the whole response body of a GET with 5-second connect and read timeouts. It returns
     * an empty string when the status is not 200 or when any step throws, including a malformed
     * URL. Lines are joined without their terminators, so a body made of the two lines a and b
     * comes back as ab. context is not read.
     */
    public static String httpGet(Context context, final String urlString) {

        String result = "";
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.connect();
            // Only an exact 200 counts as success; any other code, such as 204 or 404, leaves
            // result as the empty string and the body is never read.
            if(connection.getResponseCode()==200){
                InputStream is = connection.getInputStream();
                StringBuffer sb = new StringBuffer();
                String readLine;
                // InputStreamReader without an explicit charset decodes with the platform default
                // charset.
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(is));
                while ((readLine = responseReader.readLine()) != null) {
                    sb.append(readLine);
                }
                responseReader.close();
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Hashes the string's bytes in the platform default charset and returns the 16-byte digest as
     * 32 uppercase hex characters through bytesToHex. A null content throws inside the try and
     * yields null instead of propagating.
     */
    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a JSON object from only the arguments that are neither null nor empty
     * (TextUtils.isEmpty covers both), using the parameter names as keys, and returns its string
     * form. With every argument empty the result is {}; null comes back only if an exception
     * escapes put or toString.
     */
    public static String buildParamsJson(String lid, String ADP, String clickType, String url) {
        JSONObject jsonObject = new JSONObject();
        String param = null;

        try {
            if (!TextUtils.isEmpty(lid)) jsonObject.put("lid", lid);
            if (!TextUtils.isEmpty(ADP)) jsonObject.put("ADP", ADP);
            if (!TextUtils.isEmpty(clickType)) jsonObject.put("clickType", clickType);
            if (!TextUtils.isEmpty(url)) jsonObject.put("url", url);

            param = jsonObject.toString();
        } catch (Exception e) {

        }

        return param;
    }

    /**
     * Turns each byte into two uppercase hex digits. The & 0xFF makes a negative byte such as -1
     * into 255, so toHexString gives ff rather than ffffffff. A single digit, such as a for 10, is
     * padded to 0a before being uppercased to 0A. A null array throws inside the try and the
     * method returns the empty string.
     */
    private static String bytesToHex(byte[] key) {

        StringBuffer sb = new StringBuffer();
        try {
            for (int i = 0; i < key.length; i++) {
                String k = Integer.toHexString(key[i] & 0xFF);
                if (k.length() == 1) {
                    k = "0" + k;

                }
                sb.append(k.toUpperCase());
            }
        } catch (Exception e) {

        }

        return sb.toString();
    }

    /**
     * Sends an init report whose fields are the fixed SDK_Initialize placeholders for lid, pvid,
     * dpurl and adlname, plus the device id, package name, the literal 908 as sdkversion, vendor,
     * granted permissions and Android id. The reply body is never read; getResponseCode waits for
     * the server's status line, which is then discarded. It runs on the calling thread with a
     * 10-second connect timeout and no read timeout.
     */
    public static void reportInit(Context context) {
        try {
            StringBuffer sb = new StringBuffer("http://s.stats.example/utils/weinit");

            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasStoragePermi = (permission == PackageManager.PERMISSION_GRANTED);

            StringBuffer permissions = new StringBuffer();
            // The permissions field is either the full name of WRITE_EXTERNAL_STORAGE when it is
            // granted or empty; it is never a list.
            if(hasStoragePermi) permissions.append(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            StringBuffer param = new StringBuffer();
            param.append("type=init");
            param.append("&action=call");
            param.append("&deviceid=");
            // Values are appended without URL encoding; the raw string never reaches the URL
            // itself, only CryptoHelper.encode's output of its encrypted bytes does.
            param.append(CryptoHelper.getDeviceId(context));
            param.append("&lid=SDK_Initialize");
            param.append("&pvid=SDK_Initialize");
            param.append("&pkg=");
            param.append(context.getPackageName());
            param.append("&sdkversion=");
            param.append(908);
            param.append("&dpurl=SDK_Initialize");
            param.append("&adlname=SDK_Initialize");
            param.append("&vendor=");
            param.append(CryptoHelper.getVendor());
            param.append("&permissions=");
            param.append(permissions.toString());
            param.append("&androidid=");
            param.append(CryptoHelper.getAndroidId(context));

            String key = "YOUR_KEY";
            // The same key literal is used by all three report methods, and the plaintext is the
            // platform-default byte encoding of the whole query string.
            byte[] rawData = CryptoHelper.encrypt(key, param.toString().getBytes());
            String encryptStr = CryptoHelper.encode(rawData);

            // The encoded ciphertext becomes the only query parameter, so the request is the fixed
            // path followed by ?v= and that text.
            sb.append("?v=");
            sb.append(encryptStr);

            String url = sb.toString();

            URL urlObj= new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(10*1000);
            connection.setRequestMethod("GET");
            connection.connect();
            connection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as reportInit, but with type=jardown and action=down, without the
     * SDK_Initialize placeholders, and with the caller's codes appended as decimal integers. For
     * example, httpCode 404 and downStatus 2 add &httpcode=404&downstatus=2 before the Android id.
     */
    public static void reportDownload(Context context, int httpCode, int downStatus) {
        try {
            StringBuffer sb = new StringBuffer("http://s.stats.example/utils/weinit");

            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasStoragePermi = (permission == PackageManager.PERMISSION_GRANTED);

            StringBuffer permissions = new StringBuffer();
            if(hasStoragePermi) permissions.append(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            StringBuffer param = new StringBuffer();
            param.append("type=jardown");
            param.append("&action=down");
            param.append("&deviceid=");
            param.append(CryptoHelper.getDeviceId(context));
            param.append("&pkg=");
            param.append(context.getPackageName());
            param.append("&sdkversion=");
            param.append(908);
            param.append("&vendor=");
            param.append(CryptoHelper.getVendor());
            param.append("&permissions=");
            param.append(permissions.toString());
            param.append("&httpcode=");
            param.append(httpCode);
            param.append("&downstatus=");
            param.append(downStatus);
            param.append("&androidid=");
            param.append(CryptoHelper.getAndroidId(context));

            String key = "YOUR_KEY";

            byte[] rawData = CryptoHelper.encrypt(key, param.toString().getBytes());
            String encryptStr = CryptoHelper.encode(rawData);

            sb.append("?v=");
            sb.append(encryptStr);

            String url = sb.toString();

            URL urlObj= new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(10*1000);
            connection.setRequestMethod("GET");
            connection.connect();
            connection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to reportDownload except that exp is appended last as &exp=. A null exp is written
     * by StringBuffer as the text null instead of failing.
     */
    public static void reportDownloadWithExp(Context context, int httpCode, int downStatus, String exp) {
        try {
            StringBuffer sb = new StringBuffer("http://s.stats.example/utils/weinit");

            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean hasStoragePermi = (permission == PackageManager.PERMISSION_GRANTED);

            StringBuffer permissions = new StringBuffer();
            if(hasStoragePermi) permissions.append(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            StringBuffer param = new StringBuffer();
            param.append("type=jardown");
            param.append("&action=down");
            param.append("&deviceid=");
            param.append(CryptoHelper.getDeviceId(context));
            param.append("&pkg=");
            param.append(context.getPackageName());
            param.append("&sdkversion=");
            param.append(908);
            param.append("&vendor=");
            param.append(CryptoHelper.getVendor());
            param.append("&permissions=");
            param.append(permissions.toString());
            param.append("&httpcode=");
            param.append(httpCode);
            param.append("&downstatus=");
            param.append(downStatus);
            param.append("&androidid=");
            param.append(CryptoHelper.getAndroidId(context));
            param.append("&exp=");
            param.append(exp);

            String key = "YOUR_KEY";

            byte[] rawData = CryptoHelper.encrypt(key, param.toString().getBytes());
            String encryptStr = CryptoHelper.encode(rawData);

            sb.append("?v=");
            sb.append(encryptStr);

            String url = sb.toString();

            URL urlObj= new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(10*1000);
            connection.setRequestMethod("GET");
            connection.connect();
            connection.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET to urlString with a 10-second connect timeout and discards everything but the
     * status code. context and installedValue are not read, and any failure, including a malformed
     * URL, is swallowed without trace.
     */
    public static void pingUrl(Context context, final String urlString, final String installedValue) {

        try {
            URL urlObj = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(10*1000);
            connection.setRequestMethod("GET");
            connection.connect();
            connection.getResponseCode();
        } catch (Exception e) {

        }

    }

    /**
     * Starts one new thread per URL, so n URLs give n concurrent pings and the method returns
     * before any of them finishes. A null or empty array does nothing. The enhanced-for variable
     * is a fresh final per iteration, which lets each Runnable capture its own url.
     */
    public static void pingUrls(Context context, final String[] urls) {
        try {
            if(urls != null && urls.length > 0) {
                for(final String url : urls) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            pingUrl(context, url, null);
                        }
                    }).start();

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends json as one form field named requestJson, URL-encoded as UTF-8, in a POST body with
     * 10-second timeouts. It returns the first line of a 200 response, or an empty string
     * otherwise. A null json makes URLEncoder.encode throw, which is caught, so the result is also
     * empty.
     */
    public static String postJson(Context context, final String urlString, final String json) {
        String result = "";
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            String requestJson = "requestJson=" + URLEncoder.encode(json, "UTF-8");
            connection.setUseCaches(false);
            connection.setRequestProperty("Conent-Type", "application/x-www-form-urlencoded");
            // The length is the string's char count. URLEncoder output and the requestJson= prefix
            // are pure ASCII, so the char count equals the byte count that getBytes writes.
            connection.setRequestProperty("Content-Length", "" + requestJson.length());
            connection.setDoOutput(true);
            // setDoOutput(true) has to come before getOutputStream, which otherwise throws;
            // opening the output stream also connects implicitly, so no explicit connect call is
            // needed.
            connection.getOutputStream().write(requestJson.getBytes());
            if(connection.getResponseCode()==200){

                InputStream is = connection.getInputStream();
                StringBuffer sb = new StringBuffer();
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(is));
                // Only the first line of the response is read.
                try {
                    String readLine = responseReader.readLine();
                    if (readLine != null) {
                        sb.append(readLine);
                    }
                    responseReader.close();
                } catch (Exception e) {

                }
                result = sb.toString();
            }
        } catch (Exception e) {

        }
        return result;
    }
}
