/*
 * Stand-in for the modified Volley that the app calls, which no registry serves: runs each request
 * off the main thread over HttpURLConnection and delivers headers, then the parsed response, or the
 * error, on the main thread with the request's service code.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.utilities.IoUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Each request gets its own thread from an unbounded cached pool, so any number run at once,
	 * unlike Volley's RequestQueue, which by default uses four dispatcher threads.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "volley");
			thread.setDaemon(true);
			return thread;
		}
	});

	public <T> Request<T> add(final Request<T> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				perform(request);
			}
		});
		return request;
	}

	private <T> void perform(final Request<T> request) {
		int timeout = request.retryPolicy.timeoutMs;
		for (int attempt = 0;; attempt++) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);
				connection.setUseCaches(false);
				if (request.method == Request.Method.POST) {
					byte[] body = request.getBody();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", request.getBodyContentType());
					OutputStream out = connection.getOutputStream();
					out.write(body == null ? new byte[0] : body);
					out.close();
				}
				int status = connection.getResponseCode();
				if (status < 200 || status > 299) {
					throw new VolleyError("HTTP " + status + " from " + request.url);
				}
				final Map<String, String> headers = new HashMap<String, String>();
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
					if (header.getKey() != null) {
						headers.put(header.getKey(), header.getValue().get(0));
					}
				}
				final T response = request.parseResponse(IoUtils.getStringFromInputStream(connection.getInputStream()));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						request.listener.onResponseHeaders(headers, request.serviceCode);
						request.listener.onResponse(response, request.serviceCode);
					}
				});
				return;
			} catch (SocketTimeoutException e) {
				if (attempt >= request.retryPolicy.maxRetries) {
					deliverError(request, new VolleyError(e));
					return;
				}
				timeout += (int) (timeout * request.retryPolicy.backoffMultiplier);
			} catch (Exception e) {
				// Every failure, the last timeout included, reaches the listener as a plain
				// VolleyError, unlike Volley, which delivers subclasses such as TimeoutError,
				// ServerError or ParseError.
				deliverError(request, e instanceof VolleyError ? (VolleyError) e : new VolleyError(e));
				return;
			}
		}
	}

	private void deliverError(final Request<?> request, final VolleyError error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				request.errorListener.onErrorResponse(error, request.serviceCode);
			}
		});
	}
}
