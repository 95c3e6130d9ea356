/*
 * Sends form-encoded POST requests through one shared Volley queue, created and started on first
 * use with no response cache. Each request is logged with its tag, description, URL and params
 * before it is queued. getParams returns the caller's map as is, and Volley encodes it as the
 * request body. The tag is set on the request, so Volley can cancel requests by tag.
 */
package com.prisavan.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import android.content.Context;

import java.util.Map;

/**
 * 网络请求：表单 POST，全应用共用一个请求队列
 */
public class VolleyHttpUtil {
    private static RequestQueue queue;

    public static void sendRequest(Context context, String tag, String url, String desc, final Map<String, String> params,
                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The first call builds the queue and starts it; every later call reuses it.
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        FileLogger.logInfo(tag, desc + " " + url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        queue.add(request);
    }
}
