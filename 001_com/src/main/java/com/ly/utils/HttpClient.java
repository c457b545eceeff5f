/*
 * Each post starts its own thread, which runs execute and then posts the HttpResponse to the main
 * looper, so the callback runs on the UI thread. I/O failures come back as responses, not
 * exceptions: a timeout becomes status 408, and other errors become status -1 with the exception
 * message as the body.
 */
package com.ly.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts on a background thread and delivers the response on the main thread.
 */
public class HttpClient {
    /**
     * Used both as the connect timeout and as the timeout for each read.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface HttpCallback {
        void onRequestFinish(HttpResponse response);
    }

    public void postAsync(String url, String body, HttpCallback callback) {
        post(url, body, "text/plain; charset=utf-8", callback);
    }

    public void postJsonAsync(String url, String body, HttpCallback callback) {
        post(url, body, "application/json; charset=utf-8", callback);
    }

    private void post(final String url, final String body, final String contentType, final HttpCallback callback) {
        // Built on the calling thread but bound to the main looper, so postAsync and postJsonAsync
        // may be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = execute(url, body, contentType);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestFinish(response);
                    }
                });
            }
        }).start();
    }

    private static HttpResponse execute(String url, String body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                // A null body sends an empty request body.
                out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Status 400 and above reads the error stream, which can be null; that case gives an
            // empty body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(code, in == null ? "" : readAll(in));
        } catch (SocketTimeoutException e) {
            // Caught before IOException because SocketTimeoutException is its subclass, and the
            // reverse order would not compile.
            return new HttpResponse(408, "");
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null" instead of
            // failing.
            return new HttpResponse(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // Runs on every path, including the timeout and error returns.
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        // Closes the stream that was passed in, even when a read fails.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes the body as UTF-8, whatever charset the response declares.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
