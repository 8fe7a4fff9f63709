/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: the callbacks
 * through which a request's answer reaches the screen, each with the request's service code.
 */
package com.android.volley;

import java.util.Map;

public class Response {

	public interface Listener {
		public void onResponse(Object response, int serviceCode);

		public void onResponseHeaders(Map<String, String> headers, int serviceCode);
	}

	public interface ErrorListener {
		public void onErrorResponse(VolleyError error, int serviceCode);
	}
}
