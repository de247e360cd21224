package com.lanreza.kaman_android.core.events;

import android.util.Log;

import com.a.a.aa;
import com.a.a.ag;
import com.a.a.p;
import com.a.a.r;
import com.a.a.s;
import com.a.a.u;
import com.a.a.z;
import com.google.a.as;
import com.google.a.bm;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.models.ModelError;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Raw subclass: the parsed result is always a String, which b casts back.
 */
public class StringRequest extends s {
    @Override
    protected void b(Object response) {
        String json = (String)response;
        notifyListener(json);
    }

	private u priority;
	private StringResponseListener listener;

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
	public StringRequest(int method, String url, Map<String, String> headers, StringResponseListener listener, aa errorListener) {
		super(method, url, errorListener);
		this.method = method;
		this.headers = headers;
        this.listener = listener;

 		a(new com.a.a.f(30 * 1000, 0, 1.0F));
	}


	@Override
	public Map<String, String> p() {
		return headers != null ? headers : new Hashtable<String, String>();
	}

	@Override
	public u u() {
		return priority;
	}

	protected void notifyListener(String response) {
        if (this.listener != null)
			this.listener.onSuccess(response);
	}

	/**
	 * Extracts a {@link ModelError} from a retrieved volley error and logs it.
	 */
	@Override
	protected ag a(ag error) {
		// Same status mapping as GsonRequest.createError, but without the af case, and the log
		// omits the status.
		ModelError errorModel = new ModelError("", -1, "Internal Error");
		if (error.networkResponse != null) {
			switch (error.networkResponse.a) {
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
	protected z<String> a(p response) {
		z<String> result;
		try {
			String json = new String(response.b, com.a.a.b.h.a(response.c));
			String utcDate = response.c.get("Date");
			NetworkManager.getInstance().lastSyncTime = PersianDateConverter.getInstance().parseServerDate(utcDate);
			Log.i("Orbis", String.format("[*RestKit*] String Response[%s]:\n\t %s", e(), json));

			// Handling Some Error where we need to decide how to treat the error returned
			if (json.startsWith("{\"error\":"))
				result = handleError(json);
			else {
				// On success the body is delivered unparsed.
				result = z.a(json, com.a.a.b.h.a(response));
			}
		} catch (UnsupportedEncodingException e) {
			Log.i("Orbis", "Exeption " + e);
			result = z.a(new r(e));
		} catch (bm e) {
			Log.i("Orbis", "Exeption " + e.toString());
			result = z.a(new r(e));
		}

		return result;
	}

	private z<String> handleError(String json) {
		as gson = new as();
		ModelError modelError = gson.a(json, ModelError.class);
		if (modelError.isTokenMismatchException()) {
			Log.e("Orbis", "Token Miss Match, Retrying request, with Updated CSRF...");
			NetworkManager.getInstance().refreshCsrfToken();

			// The copy reuses the method, URL, headers, listener and error listener. This
			// request's listener is not cleared.
			StringRequest retryRequest = new StringRequest(a(), e(), headers, listener, c());
			NetworkManager.getInstance().addToRequestQueue(retryRequest);
		}
		return z.a(modelError);
	}
}
