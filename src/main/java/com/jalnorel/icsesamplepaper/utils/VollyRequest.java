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

    private static RequestQueue mRequestQue;

    /**
     * Lazily creates one process-wide queue from the application context, so the queue never holds
     * the Activity or Service that first called it.
     */
    public static RequestQueue getRequestQueue(Context mContext) {
        if (mRequestQue == null) {
            mRequestQue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQue;
    }

    public static void addRequest(Context mContext, int method, String uri, int type, final int requestType,
                                  Response.Listener responseListener, Response.ErrorListener listener) {

        // Only requestType selects the request kind. Values other than JSON_ARRAY or JSON_OBJECT
        // add nothing, and neither listener is ever called.
        switch (requestType) {
            case JSON_ARRAY:
                getRequestQueue(mContext).add(new JsonArrayRequest(uri, responseListener, listener, type));
                break;

            case JSON_OBJECT:
                getRequestQueue(mContext).add(new JsonObjectRequest(uri, null, responseListener, listener, type));
                break;

            default:
                break;
        }

    }
}
