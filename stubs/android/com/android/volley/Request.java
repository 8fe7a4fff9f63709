/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: one HTTP request
 * of a RequestQueue, which turns its answer's text into the delivered response.
 */
package com.android.volley;

public abstract class Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	final int method;
	final String url;
	final Response.Listener listener;
	final Response.ErrorListener errorListener;
	final int serviceCode;
	DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

	protected Request(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener, int serviceCode) {
		this.method = method;
		this.url = url;
		this.listener = listener;
		this.errorListener = errorListener;
		this.serviceCode = serviceCode;
	}

	/** Nothing is cached: every request goes to the server. */
	public void setShouldCache(boolean shouldCache) {
	}

	public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	/** The body sent with the request, or null for none. */
	protected byte[] getBody() {
		return null;
	}

	protected String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** Turns the answer's text into the response; throws when it does not parse. */
	protected abstract T parseResponse(String body) throws Exception;
}
