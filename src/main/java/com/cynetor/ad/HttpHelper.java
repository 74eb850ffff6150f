package com.cynetor.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's HTTP calls to the ad server and to the URLs an ad names; each sends the given user
 * agent and answers null (or false) on any failure.
 */
public final class HttpHelper {
    /**
     * Used for both the connect and the read timeout, in milliseconds. A stalled call can take
     * about 10 s to connect and then up to 10 s for each blocking read.
     */
    private static final int TIMEOUT = 10000;

    /**
     * This does not connect yet, so callers can still set the method and headers. A null ua leaves
     * the platform's default User-Agent.
     */
    private static HttpURLConnection open(String url, String ua) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (ua != null) {
            conn.setRequestProperty("User-Agent", ua);
        }
        return conn;
    }

    /**
     * Reads the whole body into memory, and always disconnects, even when reading throws. An error
     * status of 400 or above makes getInputStream throw, and callers turn that into null.
     */
    private static byte[] read(HttpURLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** POSTs the body as JSON and answers the reply's text. */
    public static String postJson(String url, byte[] body, String ua) {
        try {
            HttpURLConnection conn = open(url, ua);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body must be written before read() asks for the reply, because reading the reply
            // is what completes the exchange.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return new String(read(conn), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String httpGet(String url, String ua) {
        try {
            return new String(read(open(url, ua)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** GETs a beacon URL; true when the server answers 2xx or 3xx. */
    public static boolean checkUrlAvailable(String url, String ua) {
        try {
            HttpURLConnection conn = open(url, ua);
            int code = conn.getResponseCode();
            // Only the status code is needed, so the body is never read.
            conn.disconnect();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            return false;
        }
    }

    public static Bitmap downloadBitmap(String url, String ua) {
        try {
            byte[] data = read(open(url, ua));
            // decodeByteArray answers null for bytes that are not an image, so null also covers a
            // reply that decodes to nothing.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }
}
