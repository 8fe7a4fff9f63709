/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: the response
 * models' type, one with the library's own com.android.utilities.http.WebResponse.
 */
package com.android.volley.extensions;

public interface WebResponse<T> extends com.android.utilities.http.WebResponse<T> {
}
