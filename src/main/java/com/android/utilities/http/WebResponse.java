/*
 * Contract for parsed answers: a natural ordering plus one compare field string.
 */
package com.android.utilities.http;

/**
 * A model that GsonParser fills from a web service's answer.
 */
public interface WebResponse<T> extends Comparable<T> {

	public String getCompareField();
}
