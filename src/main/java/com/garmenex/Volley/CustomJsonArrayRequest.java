package com.garmenex.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;

/**
 * Array request that can replace Volley's default headers and form params. The constructors that
 * take params send them as a POST form body. Every constructor sets a 30 s timeout with 0 retries,
 * so each request is attempted once.
 */
public class CustomJsonArrayRequest extends JsonArrayRequest {

    Map<String, String> headers;
    Map<String, String> parameters;

    /**
     * @param url
     * @param listener    : The type parameter for the response is JSONArray.
     * @param errorListener
     */
    public CustomJsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener, Map<String,String> parametersMap) {
        super(Method.POST, url, null, listener, errorListener);
        this.parameters=parametersMap;
        // 30000 ms timeout, 0 retries: one attempt, no resend after a timeout.
        this.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * @param url
     * @param listener    : The type parameter for the response must be a JSONArray.
     * @param errorListener
     * @param headers     : Headers for http call.
     */
    public CustomJsonArrayRequest(String url, Map<String, String> headers,
                                  Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
        this.headers = headers;
        this.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public CustomJsonArrayRequest(String url, Map<String, String> headers, Response.Listener<JSONArray> listener,
                                  Response.ErrorListener errorListener,Map<String, String> parameters) {
        super(Method.POST, url, null, listener, errorListener);

        this.headers = headers;
        this.parameters=parameters;
        this.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A supplied map replaces the default headers entirely; nothing is merged.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Like the headers, a non-null map replaces the defaults instead of adding to them.
        return parameters != null ? parameters : super.getParams();
    }

    @Override
    public byte[] getBody() {
        // JsonRequest sends only the JSON it was built with (none here), so the form params are
        // encoded here, as Volley encodes them for other requests.
        if (parameters == null) {
            return super.getBody();
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                body.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(entry.getValue(), getParamsEncoding())).append('&');
            }
            return body.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getBodyContentType() {
        // Declared for every request regardless of which constructor was used.
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

}
