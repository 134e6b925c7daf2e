package com.meldatro_core.utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one request queue of the app. When the system property "emaxio.server" is set (for
 * example http://127.0.0.1:8765), every request goes to that scheme, host and port with its own
 * path and query.
 */
public class VolleyManager {

    private static VolleyManager sVolleyManager;
    private final RequestQueue mRequestQueue;

    private VolleyManager(Context context) {
        HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String server = System.getProperty("emaxio.server");
                if (server == null || server.isEmpty()) {
                    return originalUrl;
                }
                Uri target = Uri.parse(server);
                return Uri.parse(originalUrl).buildUpon().scheme(target.getScheme())
                        .encodedAuthority(target.getEncodedAuthority()).build().toString();
            }
        });
        mRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(stack));
        mRequestQueue.start();
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (sVolleyManager == null) {
            sVolleyManager = new VolleyManager(context.getApplicationContext());
        }
        return sVolleyManager;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
