/*
 * Sends backend requests on a shared thread pool, parses the body into the reply envelope and
 * delivers the result on the main thread. request posts form or multipart parameters and maps the
 * envelope to onSuccess or onFailure, while fetch reads raw bytes from a path. Both go through
 * inBackground and onMainThread, which share a counter of work not yet delivered; isIdle reads it.
 * Every failure, including a parse error, reaches the callback instead of being thrown.
 */
package net.garvotro.libedutto.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import net.garvotro.libedutto.config.Endpoints;
import net.garvotro.libedutto.data.RequestParams;
import net.garvotro.libedutto.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts a request to the backend on a background thread, reads the reply envelope and calls back on the main
 * thread. A File among the parameters makes the request multipart.
 */
public class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * A cached pool starts a new thread whenever no idle one is free, so concurrent requests do
     * not wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Raised when work is submitted and lowered only after its main-thread delivery has run.
     */
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();
    /**
     * One Gson instance is shared by all background threads; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    /**
     * Both methods run on the main thread; note that onFailure takes the message first and the
     * code second.
     */
    public interface Callback {
        void onSuccess(Object objectMvo, String msg);

        void onFailure(String errorMsg, String errorCode);
    }

    public interface ResponseCallback extends Callback {
    }

    public ApiClient(Context context) {
    }

    /** True while no request is on its way or waiting for its callback. */
    public static boolean isIdle() {
        return IN_FLIGHT.get() == 0;
    }

    public void request(final String url, final RequestParams params, final Class<?> replyClass, final Callback callback) {
        inBackground(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                ApiReply reply;
                try {
                    // The body is read even for error statuses, so the backend's own failure
                    // envelope is parsed too.
                    reply = GSON.fromJson(post(url, params), ApiReply.class);
                    // The data is converted only on success with a reply class and non-null data;
                    // otherwise onSuccess gets null.
                    if (reply.success && replyClass != null && reply.data != null && !reply.data.isJsonNull()) {
                        result = GSON.fromJson(reply.data, replyClass);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, url + " / " + e);
                    // A new envelope has success false, so this path always ends in onFailure.
                    reply = new ApiReply();
                    reply.code = "NETWORK";
                    // String.valueOf turns a missing exception message into the text "null" rather
                    // than a null argument.
                    reply.message = String.valueOf(e.getMessage());
                }
                // Final copies so the main-thread runnable can read them.
                final ApiReply answer = reply;
                final Object mvo = result;
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answer.success) {
                            callback.onSuccess(mvo, answer.message);
                        } else {
                            // The message goes first and the code second, matching the Callback
                            // order.
                            callback.onFailure(answer.message, answer.code);
                        }
                    }
                });
            }
        });
    }

    /** Receives the bytes of a file the backend serves, or null when it could not be read. */
    public interface FileCallback {
        void onFile(byte[] bytes);
    }

    /** Reads the file at that path on a background thread, counted as a request, and hands it to the main thread. */
    public static void fetch(final String path, final FileCallback callback) {
        // Counts toward isIdle like any request, so an idle check also waits for file reads.
        inBackground(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    // Opens the URL with a plain read; only IOException is caught, and a failure
                    // delivers null bytes.
                    bytes = readAll(url(path).openStream());
                } catch (IOException e) {
                    Logger.error(TAG, path + " / " + e);
                }
                final byte[] file = bytes;
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFile(file);
                    }
                });
            }
        });
    }

    /** Starts work on a background thread; it counts as a request until its onMainThread delivery has run. */
    private static void inBackground(Runnable work) {
        // Counted before submission so isIdle cannot report 0 between queueing and the start of
        // the work.
        IN_FLIGHT.incrementAndGet();
        EXECUTOR.execute(work);
    }

    private static void onMainThread(final Runnable delivery) {
        // Posting to the main looper means callbacks run on the UI thread whichever pool thread
        // finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    delivery.run();
                } finally {
                    // Lowered in finally so a callback that throws still leaves the count correct.
                    IN_FLIGHT.decrementAndGet();
                }
            }
        });
    }

    private static URL url(String path) throws IOException {
        // Drops one leading slash before joining, so "/a/b.mob" and "a/b.mob" give the same URL.
        return new URL(Endpoints.getLocalBaseUrl() + path.replaceFirst("^/", ""));
    }

    private static String post(String path, RequestParams params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url(path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Null params are treated as an empty map, giving an empty form body.
        Map<String, Object> values = params == null ? new RequestParams().getValues() : params.getValues();
        byte[] body;
        // The multipart flag is set by any File value put into the params; the random UUID
        // boundary is taken not to occur inside the parts.
        if (params != null && params.isMultipart()) {
            String boundary = UUID.randomUUID().toString();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            body = multipart(values, boundary);
        } else {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder form = new StringBuilder();
            // Parameters are joined in insertion order with URL encoding; for example {"a b": 1,
            // "c": null} gives "a+b=1&c=null".
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            body = form.toString().getBytes("UTF-8");
        }
        // The body is fully written and closed before the response code is read.
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        // Statuses of 400 and above are read from the error stream so their body still reaches the
        // parser.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(readAll(in), "UTF-8");
    }

    /**
     * Builds the whole body in memory, reading each file completely, with one part per entry in
     * insertion order and a closing boundary at the end.
     */
    private static byte[] multipart(Map<String, Object> values, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"").getBytes("UTF-8"));
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                out.write(("; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                out.write(readAll(new FileInputStream(file)));
            } else {
                // Non-file values are written as their string form, so null becomes "null".
                out.write(("\r\n\r\n" + entry.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * Reads in 8 KB chunks until read returns no more bytes, then closes the stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
