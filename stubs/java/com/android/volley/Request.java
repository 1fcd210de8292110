// Stand-in for the HTTP request library: base request with method, URL, form parameters and error callback.
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import java.util.Map;

public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    final int method;
    final String url;
    final Response.ErrorListener errorListener;

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected abstract T parseResponse(String body);

    protected abstract void deliverResponse(T response);
}
