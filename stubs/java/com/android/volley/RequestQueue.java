// Stand-in for the HTTP request library: sends each request over HttpURLConnection on a worker thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import com.android.volley.error.VolleyError;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RequestQueue {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Each request gets its own new thread with no cache, retry or timeout in this stub, unlike
     * Volley, which runs requests through a cache and a fixed pool of network threads under a
     * retry policy with timeouts.
     */
    public <T> Request<T> add(Request<T> request) {
        new Thread(() -> {
            try {
                String body = send(request);
                main.post(() -> request.deliverResponse(request.parseResponse(body)));
            } catch (Exception e) {
                VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                main.post(() -> request.errorListener.onErrorResponse(error));
            }
        }).start();
        return request;
    }

    private static String send(Request<?> request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            conn.setRequestMethod(request.method == Request.Method.POST ? "POST" : "GET");
            Map<String, String> params = request.getParams();
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> p : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) throw new VolleyError("HTTP status " + code);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
