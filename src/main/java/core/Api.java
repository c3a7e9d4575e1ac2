/*
 * Sends a POST from a new thread per call and delivers the parsed JSON reply to an ApiCallback on
 * the main thread. request builds a form-encoded or JSON body from params and reports the HTTP
 * status through a one-slot array. post adds an optional reply cache kept in KeyValueUtil.
 */
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valretro.common.util.KeyValueUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.StringJoiner;

import net.ApiCallback;
import net.RequestConfig;

public final class Api {

    /**
     * Posts params off the main thread and hands the JSON reply to the callback on the main thread.
     * With config.cache a failed request falls back to the last good reply for that URL.
     */
    public static void post(Context context, String url, JSONObject params, RequestConfig config, ApiCallback callback) {
        // Bound to the main looper, so the callback runs on the UI thread whichever thread calls
        // post.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // A one-element array lets request write the status back. It stays 0 if the request
            // fails before a response code arrives.
            int[] status = {0};
            String reply;
            try {
                reply = request(url, params, config.useJson, status);
                // Only replies read without error are cached. They are keyed by URL alone, so
                // calls to one URL with different params share an entry.
                if (config.cache) KeyValueUtil.put("ApiCache:" + url, reply);
            } catch (IOException e) {
                reply = config.cache ? KeyValueUtil.getString("ApiCache:" + url, null) : null;
                // With the cache off, or no cache entry, the call ends here and the callback is
                // never invoked. A 4xx or 5xx reply makes getInputStream throw, so it lands here
                // too, and a cached reply then arrives with that error status, e.g. 500.
                if (reply == null) return;
            }
            // Parsed on the worker thread, so the callback only receives the result.
            JSONObject response = JSON.parseObject(reply);
            main.post(() -> callback.onResponse(response, status[0]));
        }).start();
    }

    private static String request(String url, JSONObject params, boolean useJson, int[] status) throws IOException {
        StringJoiner form = new StringJoiner("&");
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Values go through String.valueOf and URL encoding, so {q: "a b", n: 2} gives q=a+b
            // and n=2 joined by &, in the map's order. The form is built even when JSON is sent.
            form.add(URLEncoder.encode(e.getKey(), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        String body = useJson ? params.toJSONString() : form.toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", useJson ? "application/json" : "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Read before the body, so the status is already set when getInputStream throws for an
        // error reply.
        status[0] = connection.getResponseCode();
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
