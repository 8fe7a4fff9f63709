/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: posts its params
 * form-encoded and parses the answer into its model through the library's GsonParser.
 */
package com.android.volley.extensions;

import com.android.utilities.http.GsonParser;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class EntityRequest<T extends WebResponse<T>> extends Request<T> {

	private final Class<T> model;
	private Map<String, String> params;

	public EntityRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener, int serviceCode, Class<T> model) {
		super(method, url, listener, errorListener, serviceCode);
		this.model = model;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/** The params as a form; a param whose value is null is left out. */
	@Override
	protected byte[] getBody() {
		if (params == null) {
			return null;
		}
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() != null) {
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return form.toString().getBytes();
	}

	@Override
	protected T parseResponse(String body) throws VolleyError {
		T response = new GsonParser<T>().parseWebServiceResponse(body, model);
		if (response == null) {
			throw new VolleyError("Response does not parse as " + model.getSimpleName() + ": " + body);
		}
		return response;
	}
}
