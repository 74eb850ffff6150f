/*
 * Runs one HTTP request per start call on its own HandlerThread, retrying after a delay when the
 * request fails, and hands the status code and body to the subclass through onResponse. start
 * stores the method, content type and body, then posts a message. Each message runs execute, which
 * opens a connection to the public url field, sends headers and body, reads the response and
 * reports it. One request at a time per instance is tracked by running, and the connection field
 * is set for the length of execute and read by its header helpers.
 */
package com.welvarix.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public abstract class HttpRequestTask {
    /**
     * Must hold a valid absolute URL before start. An empty or malformed value makes each attempt
     * fail and ends in onResponse(-1, null).
     */
    public String url = "";
    private int requestMethod;
    private String sessionId;
    private int contentType;
    private byte[] body;
    private Context context;
    /**
     * Stays -1 until a response code is read; it and responseBody keep their last values across
     * attempts.
     */
    private int responseCode = -1;
    private byte[] responseBody = null;
    private HandlerThread workerThread;
    /**
     * Used for the connect timeout, the read timeout and the delay before a retry.
     */
    private int timeoutMs = 10000;
    /**
     * start sets this to 2, which gives two attempts in total before failure is reported.
     */
    private int maxRetries = 1;
    private int retryCount = 0;
    private boolean running = false;
    private boolean useTls = false;
    private HttpURLConnection connection = null;

    public HttpRequestTask(Context context, String sessionId) {
        // A null or empty session id becomes "", so the Cookie header is still sent as
        // "sessionid=".
        if (sessionId == null || sessionId.length() <= 0) {
            sessionId = "";
        }
        this.context = context;
        this.sessionId = sessionId;
    }

    private void applyRequestMethod(int requestMethod) throws ProtocolException {
        String method;
        switch (requestMethod) {
            // Codes without a case, including 2, fall back to GET; for example, 1 gives POST and 4
            // gives DELETE.
            default:
                method = "GET";
                break;
            case 0:
                method = "GET";
                break;
            case 1:
                method = "POST";
                break;
            case 3:
                method = "PUT";
                break;
            case 4:
                method = "DELETE";
                break;
            case 5:
                method = "HEAD";
                break;
            case 6:
                method = "TRACE";
                break;
        }

        this.connection.setRequestMethod(method);
    }

    private boolean execute() {
        // Stays true even when reading the response fails, so only failures while connecting,
        // configuring or sending cause a retry.
        boolean succeeded = true;
		try {
            URL url = new URL(this.url);
            if (this.useTls) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                this.connection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
            } else {
                this.connection = (HttpURLConnection)url.openConnection();
            }
            this.connection.setConnectTimeout(timeoutMs);
            this.connection.setReadTimeout(timeoutMs);
            this.applyRequestMethod(this.requestMethod);
            this.addContentHeaders(this.contentType);
            // Output is enabled and written only for a non-empty body, and this has to happen
            // before connect and the response read.
            if (body != null && body.length > 0) {
                this.connection.setDoOutput(true);
                OutputStream outputStream = this.connection.getOutputStream();
                outputStream.write(body);
                outputStream.flush();
                outputStream.close();
            }
            this.connection.connect();
            InputStream inputStream = null;
            try {
                // HttpURLConnection throws from getInputStream for error statuses, so a 404 still
                // records its code while the body read is skipped, and the request counts as done.
                this.responseCode = this.connection.getResponseCode();
                inputStream = this.connection.getInputStream();
                this.responseBody = this.readFully(inputStream);
            } catch (Throwable throwable) {
                // a failed response read still counts as a completed request
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable throwable) {
			throwable.printStackTrace();
			succeeded = false;
        } finally {
            // The connection is disconnected and cleared even after a failure, so the next attempt
            // opens a fresh one.
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection = null;
            }
        }
        // onResponse runs on the worker thread, and its return value is ignored.
        if (succeeded) {
			this.onResponse(this.responseCode, this.responseBody);
        }
        return succeeded;

    }

    private byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            // Reads up to 1024 bytes per pass until read returns a count of 0 or less; for
            // example, 2500 bytes arrive as 1024, 1024 and 452.
            int count = inputStream.read(buffer, 0, 1024);
            if (count <= 0) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, count);
        }
        return byteArrayOutputStream.toByteArray();
    }

    private void addContentHeaders(int type) {
        String content = "";
        switch (type) {
            // Types other than 1 and 2 add no Content-Type header.
            case 1: // content type json
                content = "application/json; charset=utf-8";
                break;
            case 2: // content type stream
                content = "application/octet-stream";
                break;
        }
        if (content.length() > 0) {
            this.connection.addRequestProperty("Content-Type", content);
        }
        this.connection.addRequestProperty("Cookie", "sessionid=" + this.sessionId);
        try {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            // For a default locale of en_US this sends "en_US,en".
            this.connection.addRequestProperty("Accept-Language", locale.toString() + "," + language);
        }
        catch (Throwable ignored) {
        }
    }

    private void setRequestParams(int method, int contentType, byte[] body) {
        this.requestMethod = method;
        this.contentType = contentType;
        this.body = body;
    }

    public abstract boolean onResponse(int responseCode, byte[] content);

    public synchronized void start(int method, int contentType, byte[] body) {
        // A call while a request is in flight is ignored, including its parameters.
        if (this.running) {
            return;
        }
        this.maxRetries = 2;
        this.setRequestParams(method, contentType, body);
        this.running = true;
        this.retryCount = 0;
        this.workerThread = new HandlerThread("request");
        this.workerThread.start();
        // Attempts run in handleMessage on the worker looper. With maxRetries 2, the first attempt
        // fails and retryCount becomes 1, and the second runs timeoutMs later, fails and brings
        // retryCount to 2. The third message then reports onResponse(-1, null) and quits the
        // thread.
        this.workerHandler = new Handler(this.workerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                boolean handled = false;
                if (retryCount >= maxRetries) {
                    running = false;
                    retryCount = 0;
                    workerThread.quit();
                    onResponse(-1, null);
                    return false;
                }
                if (execute()) {
                    handled = true;
                    running = false;
                    retryCount = 0;
                    workerThread.quit();
                    return handled;
                } else {
                    workerHandler.sendEmptyMessageDelayed(1, timeoutMs);
                    retryCount++;
                }
                return handled;
            }
        });
        // Posted only after workerHandler is assigned, because the callback reads that field to
        // schedule retries.
        this.workerHandler.sendEmptyMessage(1);
    }

    /**
     * Assigned in start and read by the callback when it schedules the next attempt.
     */
    private Handler workerHandler;



}
