/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: fetches a JSON
 * object (with GET, or POST when a body is given) and delivers it as an org.json JSONObject.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

	private final JSONObject jsonBody;

	public JsonObjectRequest(String url, JSONObject jsonBody, Response.Listener listener,
			Response.ErrorListener errorListener, int serviceCode) {
		super(jsonBody == null ? Method.GET : Method.POST, url, listener, errorListener, serviceCode);
		this.jsonBody = jsonBody;
	}

	@Override
	protected byte[] getBody() {
		return jsonBody == null ? null : jsonBody.toString().getBytes();
	}

	@Override
	protected String getBodyContentType() {
		return "application/json; charset=UTF-8";
	}

	@Override
	protected JSONObject parseResponse(String body) throws Exception {
		return new JSONObject(body);
	}
}
