/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: makes the queue.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

	public static RequestQueue newRequestQueue(Context context) {
		// Ignores the context and makes no disk cache, unlike Volley's, which caches in the
		// context's cache directory.
		return new RequestQueue();
	}
}
