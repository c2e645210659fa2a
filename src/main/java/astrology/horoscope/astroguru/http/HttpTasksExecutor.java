/*
 * request, parse and, through request, readAll all run inside one background callable, and any
 * exception from them faults the returned task. A pass-through continuation on the UI executor
 * then moves completion onto the main thread. readAll is public so other classes can copy a whole
 * stream into memory.
 */
package astrology.horoscope.astroguru.http;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a request off the UI thread and completes its task on the UI thread. A path (absoluteUrl
 * false) goes to the app's server, whose address is the "serverUrl" setting.
 */
public class HttpTasksExecutor {

    /**
     * The constant's name is sent as the HTTP method as it stands; only POST carries a body.
     */
    public enum Method {GET, POST}

    /**
     * Used when no "serverUrl" has been saved.
     */
    public static final String DEFAULT_SERVER_URL = "https://server.example";

    public static String getServerUrl(Context context) {
        // Read on every call, so a changed setting applies to the next request. Paths are appended
        // with no separator, so base plus "/chat" needs exactly one slash between the two parts.
        return context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("serverUrl", DEFAULT_SERVER_URL);
    }

    /**
     * A reply with an HTTP error status, or one that does not parse as the asked type, faults the
     * task.
     */
    public static Task<JSONResult> executeAsyncTask(String url, final JSONResult.ResultType resultType, Context context,
                                                    final Method method, final JSONObject params, boolean absoluteUrl) {
        // Worked out on the caller's thread, so the preferences are read before the background
        // work is queued.
        final String address = absoluteUrl ? url : getServerUrl(context) + url;
        return Task.callInBackground(new Callable<JSONResult>() {
            @Override
            public JSONResult call() throws Exception {
                // An IOException, a JSONException or any other exception here faults the task with
                // that error.
                return parse(request(address, method, params), resultType);
            }
        }).continueWithTask(new Continuation<JSONResult, Task<JSONResult>>() {
            @Override
            public Task<JSONResult> then(Task<JSONResult> task) {
                // Returning the task passes its result or error through unchanged. Because this
                // step runs on the UI executor, the returned task completes there, and
                // continuations the caller adds without an executor run there too.
                return task;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private static String request(String address, Method method, JSONObject params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Fifteen seconds to connect and thirty per read; a timeout surfaces as an
            // IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            if (method == Method.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    // A null params still sends {} so that every POST has a JSON body.
                    out.write(String.valueOf(params == null ? new JSONObject() : params).getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it has not gone yet and blocks until the status
            // line arrives.
            int status = connection.getResponseCode();
            // Statuses of 400 and up become an IOException naming the status and address, such as
            // HTTP 404 followed by the address, and the body is never read.
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on failure, after the body has been fully read into a String.
            connection.disconnect();
        }
    }

    /**
     * Reads to end of stream into a growing buffer, so the whole body must fit in memory; an empty
     * stream gives a zero-length array. The caller closes the stream.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Only the n bytes read on each pass are copied, since the buffer may be partly filled.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * STRING falls to the default branch and is trimmed. OBJECT and ARRAY text is parsed as it
     * stands, so an empty body or JSON of the other kind, such as [1] asked as OBJECT, throws
     * JSONException.
     */
    private static JSONResult parse(String body, JSONResult.ResultType resultType) throws Exception {
        JSONResult result = new JSONResult();
        switch (resultType) {
            case OBJECT:
                result.jsonObject = new JSONObject(body);
                break;
            case ARRAY:
                result.jsonArray = new JSONArray(body);
                break;
            default:
                result.text = body.trim();
        }
        return result;
    }
}
