/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: fetches a JSON
 * array with GET and delivers it as an org.json JSONArray.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;

public class JsonArrayRequest extends Request<JSONArray> {

	public JsonArrayRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener, int serviceCode) {
		super(Method.GET, url, listener, errorListener, serviceCode);
	}

	@Override
	protected JSONArray parseResponse(String body) throws Exception {
		return new JSONArray(body);
	}
}
