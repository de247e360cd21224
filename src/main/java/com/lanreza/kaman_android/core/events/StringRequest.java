package com.lanreza.kaman_android.core.events;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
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

/**
 * Raw subclass: the parsed result is always a String, which deliverResponse casts back.
 */
public class StringRequest extends Request {
    @Override
    protected void deliverResponse(Object response) {
        String json = (String)response;
        notifyListener(json);
    }

	private Request.Priority priority;
	private StringResponseListener listener;
	private boolean retried;

	/** Request headers */
	private final Map<String, String> headers;
	private final int	method;
	/**
	 * Creates a new request with the given method.
	 *
	 * @param method
	 *            the request {@link Method} to use
	 * @param url
	 *            URL to fetch the JSON at
	 * @param headers
	 *            Map of request headers
	 */
	public StringRequest(int method, String url, Map<String, String> headers, StringResponseListener listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.method = method;
		this.headers = headers;
        this.listener = listener;
		priority = Request.Priority.NORMAL;

 		setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0F));
	}


	@Override
	public Map<String, String> getParams() {
		return headers != null ? headers : new Hashtable<String, String>();
	}

	@Override
	public Request.Priority getPriority() {
		return priority;
	}

	protected void notifyListener(String response) {
        if (this.listener != null)
			this.listener.onSuccess(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		if (!retried)
			super.deliverError(error);
	}

	/**
	 * Extracts a {@link ModelError} from a retrieved volley error and logs it.
	 */
	@Override
	protected VolleyError parseNetworkError(VolleyError error) {
		// Same status mapping as GsonRequest.createError, but without the TimeoutError case, and the log
		// omits the status.
		ModelError errorModel = new ModelError("", -1, "Internal Error");
		if (error.networkResponse != null) {
			switch (error.networkResponse.statusCode) {
			case 403: // Access Denied
			case 500:
			case 502:
			case 504:
				errorModel.Wrapper.Message = NetworkManager.getInstance().getErrorText();
				break;
			}
		}
		Log.e("Orbis", String.format("Request INTERNAL ERROR[%s]: %s", errorModel.getMessage(), errorModel.Wrapper.Message));
        return errorModel;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> result;
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			String utcDate = response.headers.get("Date");
			NetworkManager.getInstance().lastSyncTime = PersianDateConverter.getInstance().parseServerDate(utcDate);
			Log.i("Orbis", String.format("[*RestKit*] String Response[%s]:\n\t %s", getUrl(), json));

			// Handling Some Error where we need to decide how to treat the error returned
			if (json.startsWith("{\"error\":"))
				result = handleError(json);
			else {
				// On success the body is delivered unparsed.
				result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (UnsupportedEncodingException e) {
			Log.i("Orbis", "Exeption " + e);
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			Log.i("Orbis", "Exeption " + e.toString());
			result = Response.error(new ParseError(e));
		}

		return result;
	}

	private Response<String> handleError(String json) {
		Gson gson = new Gson();
		ModelError modelError = gson.fromJson(json, ModelError.class);
		if (modelError.isTokenMismatchException()) {
			Log.e("Orbis", "Token Miss Match, Retrying request, with Updated CSRF...");
			NetworkManager.getInstance().refreshCsrfToken();

			// The copy reuses the method, URL, headers, listener and error listener, and reports
			// the outcome in place of this request.
			StringRequest retryRequest = new StringRequest(getMethod(), getUrl(), headers, listener, getErrorListener());
			NetworkManager.getInstance().addRequest(retryRequest);
			retried = true;
		}
		return Response.error(modelError);
	}
}
