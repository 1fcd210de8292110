// Stand-in for the HTTP request library: success and error callbacks.
package com.android.volley;

import com.android.volley.error.VolleyError;

public final class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
