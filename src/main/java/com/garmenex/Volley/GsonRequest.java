/*
 * Volley request that turns a response body into an instance of the given class with Gson. Volley
 * calls parseNetworkResponse off the main thread, and deliverResponse then passes the parsed
 * object to the listener. On failure, parseNetworkError decides what the error listener receives.
 * Headers and form params given as null fall back to Request's own defaults, and each request gets
 * a 30-second timeout.
 */
package com.garmenex.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Parses the response body into T with Gson. An error response with a body is handed on as a
 * CustomError carrying that body, so the error listeners can read its JSON.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, clazz, headers, listener, errorListener, null);
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
        this.params = params;
        // One attempt, as in CustomJsonArrayRequest, so a slow answer never sends a bid twice.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Request's default headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley's parser assumes ISO-8859-1
            // when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T result = gson.fromJson(json, clazz);
            // Gson returns null for an empty body or a literal null, for example a 200 reply with
            // no content; that becomes a ParseError here instead of a null result for the
            // listener.
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        NetworkResponse response = volleyError.networkResponse;
        if (response != null && response.data != null && response.data.length > 0) {
            // A non-empty error body, such as JSON from a 400 reply, is decoded with the platform
            // default charset and wrapped. Errors with no response or an empty body, such as a
            // timeout, pass through unchanged.
            return new CustomError(new String(response.data));
        }
        return volleyError;
    }
}
