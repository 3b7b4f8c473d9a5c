/*
 * Holds a reply's status code and body text, which are set and read through accessors.
 */
package com.garmenex.models;

public class HttpResponse
{
    private int StatusCode;
    private String Body;

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }
}
