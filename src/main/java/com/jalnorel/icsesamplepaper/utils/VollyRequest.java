/*
 * Keeps one Volley RequestQueue for the whole process and offers a static helper that builds a
 * JSON array request or a JSON object request and queues it. getRequestQueue creates the queue
 * lazily on its first call, and every later call, including each addRequest, returns that same
 * instance.
 */
package com.jalnorel.icsesamplepaper.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class VollyRequest {

    public static final int JSON_OBJECT = 0;
    public static final int JSON_ARRAY = 1;

    /**
     * Created on the first getRequestQueue call and then reused for the life of the process.
     */
    private static RequestQueue mRequestQue;

    public static RequestQueue getRequestQueue(Context mContext) {
        if (mRequestQue == null) {
            // Built from the application context so that the static queue does not keep the
            // caller's screen or other short-lived context reachable.
            mRequestQue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQue;
    }

    public static void addRequest(Context mContext, int method, String uri, int type, int serviceCode,
                                  Response.Listener responseListener, Response.ErrorListener listener) {

        // type selects the request kind, JSON_ARRAY or JSON_OBJECT, and serviceCode is the service
        // code handed back to the listeners. Any other type adds nothing.
        switch (type) {
            case JSON_ARRAY:
                getRequestQueue(mContext).add(new JsonArrayRequest(uri, responseListener, listener, serviceCode));
                break;

            case JSON_OBJECT:
                getRequestQueue(mContext).add(new JsonObjectRequest(uri, null, responseListener, listener, serviceCode));
                break;

            default:
                break;
        }

    }
}
