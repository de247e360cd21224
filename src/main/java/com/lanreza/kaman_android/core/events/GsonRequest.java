/*
 * Runs a Volley HTTP request whose JSON body Gson turns into responseClass, optionally passing the
 * object through a ResponseProcessor on the parsing thread. deliverResponse then hands the object
 * to the ResponseListener and afterwards calls the processor's onComplete. Every parsed response
 * also updates NetworkManager's lastSyncTime from the Date header and, when present, its
 * accessToken from X-Auth. A body beginning with an error object becomes a ModelError; on a token
 * mismatch the request queues a copy of itself and goes silent, so callers hear only from the
 * copy. Failures without a usable body go through parseNetworkError and createError.
 */
package com.lanreza.kaman_android.core.events;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.models.ModelError;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
	/**
	 * Gson target type; null skips body parsing and delivers a null success.
	 */
	private final Class<T>	responseClass;
	private final int		method;
	private Gson			gson;
	private Request.Priority	priority;
	private ResponseListener<T>	listener;
	private ResponseProcessor<T>	processor;
	/**
	 * Set in handleError during parsing and read in deliverError during delivery, which Volley
	 * runs on different threads, hence volatile.
	 */
	private volatile boolean	retried;

	/** Request headers */
	private final Map<String, String> headers;

	/**
	 * Creates a new request with the given method.
	 *
	 * @param method
	 *            the request {@link Method} to use
	 * @param url
	 *            URL to fetch the JSON at
	 * @param responseClass
	 *            Relevant class object, for Gson's reflection
	 * @param headers
	 *            Map of request headers
	 */
	public GsonRequest(int method, String url, Class<T> responseClass, Map<String, String> headers, ResponseListener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.method = method;
		this.responseClass = responseClass;
		this.headers = headers;
		this.listener = listener;
		priority = Request.Priority.NORMAL;
		processor = null;

		gson = NetworkManager.getInstance().getGson();
		// One 30-second attempt with zero retries and backoff multiplier 1.0, so a slow server
		// fails once rather than the request being resent.
		setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0F));
	}

	public GsonRequest(int method, String url, Class<T> responseClass, Map<String, String> headers, ResponseListener<T> listener, ResponseProcessor<T> processor, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.method = method;
		this.responseClass = responseClass;
		this.headers = headers;
		this.listener = listener;
		priority = Request.Priority.NORMAL;
		this.processor = processor;

		gson = NetworkManager.getInstance().getGson();
		setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0F));
	}


	@Override
	public Map<String, String> getParams() {
		// Volley encodes this map as the body parameters; a null map yields an empty one rather
		// than null.
		return headers != null ? headers : new Hashtable<String, String>();
	}

	@Override
	protected void deliverResponse(T response) {
		// onSuccess runs before onComplete, matching ResponseProcessor's contract; after a retry
		// hand-off both fields are null, so nothing fires here.
		if (listener != null)
			listener.onSuccess(response);
		if (processor != null)
			processor.onComplete();
	}

	@Override
	public Request.Priority getPriority() {
		return priority;
	}

	@Override
	public void deliverError(VolleyError error) {
		// Once this request has handed off to a retry copy, its own error is dropped, so the error
		// listener is called once, by the copy.
		if (!retried)
			super.deliverError(error);
	}

	/**
	 * Extracts a {@link ModelError} from a retrieved volley error and logs it.
	 */
	@Override
	protected VolleyError parseNetworkError(VolleyError error) {
		ModelError errorModel = createError(error);
		String errorInLog = String.format("Request INTERNAL ERROR[%s]: %s | Status: %d",
				errorModel.getMessage(),
				errorModel.Wrapper.Message,
				(error.networkResponse != null) ? error.networkResponse.statusCode : -1);
		Log.e("Orbis", errorInLog);
		return errorModel;
	}

	/**
	 * Only statuses 403, 500, 502 and 504 swap in NetworkManager's error text; other statuses keep
	 * "Internal Error". Without a network response, only a TimeoutError gets its own fixed message.
	 */
	public static ModelError createError(VolleyError error) {
		ModelError errorModel = new ModelError("", -1, "Internal Error");
		if (error.networkResponse != null) {
			// Example: a 502 takes NetworkManager's error text, while a 404 keeps "Internal
			// Error".
			switch (error.networkResponse.statusCode) {
			case 403: // Access Denied
			case 500:
			case 502:
			case 504:
				errorModel.Wrapper.Message = NetworkManager.getInstance().getErrorText();
				break;
			}
		} else if (error.getClass().equals(TimeoutError.class)) {
			errorModel.Wrapper.Message = "\u067e\u0627\u0633\u062e\u06cc \u0627\u0632 \u0633\u0631\u0648\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0646\u0634\u062f. \u0644\u0637\u0641\u0627 \u06a9\u0645\u06cc \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.";
		}
		return errorModel;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			String utcDate = response.headers.get("Date");

			// Runs before the body is examined, so error bodies update the sync time too.
			NetworkManager.getInstance().lastSyncTime = PersianDateConverter.getInstance().parseServerDate(utcDate);
			if (response.headers.containsKey("X-Auth")) {
				String accessToken = response.headers.get("X-Auth");
				// An empty X-Auth value leaves the stored token unchanged.
				if (!accessToken.isEmpty())
					NetworkManager.getInstance().accessToken = accessToken;
			}
			Log.i("Orbis", String.format("[*RestKit*] Gson Response[%s]:\n\t %s", getUrl(), json));

			// A literal prefix match: leading whitespace or a different first key sends the body
			// to normal parsing instead.
			if (json.startsWith("{\"error\":"))
				result = handleError(json);
			else {
				if (responseClass != null) {
					T object = gson.fromJson(json, responseClass);
					// The processor runs here on the worker thread, so its return value is what
					// gets cached and delivered.
					if (processor != null)
						object = processor.process(object);
					result = (Response<T>)Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
				} else
					result = (Response<T>)Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (UnsupportedEncodingException e) {
			Log.i("Orbis", "Exeption " + e);
			result = (Response<T>)Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			Log.i("Orbis", "Exeption " + e.toString());
			result = (Response<T>)Response.error(new ParseError(e));
		}

		return result;
	}

	/**
	 * On a token mismatch, the CSRF token is refreshed first and then a copy is queued. The copy
	 * has the same method, URL, class, headers, listener, processor and error listener.
	 */
	private Response<T> handleError(String json) {
		ModelError modelError = gson.fromJson(json, ModelError.class);
		if (modelError.isTokenMismatchException()) {
			Log.e("Orbis", "Token Miss Match, Retrying request, with Updated CSRF...");
			NetworkManager.getInstance().refreshCsrfToken();

			// The copy goes through the constructor again, so it gets NORMAL priority and the same
			// no-retry policy; a repeated mismatch queues yet another copy, as no count is kept
			// here.
			GsonRequest<T> retryRequest = new GsonRequest<>(getMethod(), getUrl(), responseClass, headers, listener, processor, getErrorListener());
			NetworkManager.getInstance().addRequest(retryRequest);
			// Clearing these means this instance can no longer reach the caller's callbacks, even
			// if delivery proceeds.
			listener = null;
			processor = null;
			retried = true;
		}
		// The error is still returned; deliverError discards it because retried is now set.
		return Response.error(modelError);
	}
}
