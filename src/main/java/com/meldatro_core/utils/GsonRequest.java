/*
 * Wraps one HTTP call for Volley. The constructor stores the headers, body and listener, and
 * Volley reads getHeaders, getBodyContentType and getBody to send the call. Volley then parses the
 * bytes on its worker thread in parseNetworkResponse and hands the typed result to
 * deliverResponse. The short constructor sends neither headers nor body.
 */
package com.meldatro_core.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Volley request that sends an optional JSON body and parses the reply with Gson into the given
 * class.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One Gson serves every request, since a Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();
    private final Class<T> mClazz;
    private final Map<String, String> mHeaders;
    private final String mBody;
    private final Response.Listener<T> mListener;

    public GsonRequest(Context context, int method, String url, Class<T> clazz, Map<String, String> headers,
                       String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClazz = clazz;
        mHeaders = headers;
        mBody = body;
        mListener = listener;
    }

    public GsonRequest(Context context, int method, String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(context, method, url, clazz, null, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body makes Volley send no body at all.
        return mBody == null ? null : mBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache headers let Volley's disk cache keep the reply. Gson returns null for an
            // empty body, which arrives here as a success with null.
            return Response.success(GSON.fromJson(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // An unknown charset or malformed JSON reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
