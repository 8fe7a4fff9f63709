/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: how long a
 * request waits for its answer, and how often a timed-out request is tried again.
 */
package com.android.volley;

/**
 * This class only holds the values, and the retry count and growing timeout that Volley's class
 * tracks itself are kept in RequestQueue.perform.
 */
public class DefaultRetryPolicy {

	public static final float DEFAULT_BACKOFF_MULT = 1f;

	final int timeoutMs;
	final int maxRetries;
	final float backoffMultiplier;

	public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
		this.timeoutMs = timeoutMs;
		this.maxRetries = maxRetries;
		this.backoffMultiplier = backoffMultiplier;
	}
}
