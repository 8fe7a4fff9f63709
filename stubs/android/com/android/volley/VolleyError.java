/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: the failure of a
 * request (no connection, an HTTP error status, a body that does not parse).
 */
package com.android.volley;

/**
 * Holds only a message or cause, unlike Volley's VolleyError, which can also carry the failed
 * answer's NetworkResponse.
 */
public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}

	public VolleyError(Throwable cause) {
		super(cause);
	}
}
