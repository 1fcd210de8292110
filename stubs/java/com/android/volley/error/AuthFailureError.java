// Stand-in for the HTTP request library: error a request may throw while building its parameters.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
