/*
 * Turns JSON text into a model type with one shared Gson instance; the single-object method logs
 * and returns null on any parse failure, while the array method lets exceptions reach the caller.
 */
package com.android.utilities.http;

import android.util.Log;

import com.google.gson.Gson;

public class GsonParser<T extends WebResponse<T>> {

	Gson gson = new Gson();

	public T parseWebServiceResponse(String reponse, Class<T> model) {
		T modelObj = null;
		try {
			modelObj = gson.fromJson(reponse, model);
			Log.w("parsed model", "" + modelObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelObj;
	}

	public T[] parseWebServiceResponseAsArray(String response,Class<T[]> model) {
		T[] modelObj = gson.fromJson(response, model);
		return modelObj;
	}
}
