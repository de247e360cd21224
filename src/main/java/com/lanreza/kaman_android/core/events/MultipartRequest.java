/*
 * Uploads one file as a multipart/form-data POST and parses the JSON reply with Gson into
 * responseClass. getBody reads the whole file into memory, wraps it in a single part named "file"
 * under a fixed filename, and ends with the closing boundary; getBodyContentType announces that
 * same boundary. Parsing mirrors GsonRequest: the Date header updates NetworkManager's
 * lastSyncTime and a body beginning with an error object becomes a ModelError. There is no X-Auth
 * handling, processor or token-mismatch retry.
 */
package com.lanreza.kaman_android.core.events;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.models.ModelError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Multipart Request
 * Used when uploading a file to server
 *
 */
public class MultipartRequest<T> extends Request<T> {

	private Response.Listener<T> listener;
	private HashMap<String, String> headers;
	private File file;

	private final Class<T>			responseClass;
	private Gson gson;

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Built from the current time in milliseconds once per instance, so getBody and
     * getBodyContentType always use the same boundary.
     */
    private final String boundary = String.format("apiclient-" + System.currentTimeMillis());
    private final String contentType = "multipart/form-data;boundary=" + boundary;

    /** Request headers */
    private final Map<String, String> params;


	/**
	 * Creates a new POST request uploading the given file.
	 *
	 * @param url
	 *            URL to fetch the JSON at
	 * @param responseClass
	 *            Relevant class object, for Gson's reflection
	 * @param headers
	 *            Map of request headers
	 */
	public MultipartRequest(String url, File file, Class<T> responseClass, HashMap<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Method 1 is Volley's POST.
		super(1, url, errorListener);

		// As in GsonRequest, one 30-second attempt with no retries.
		setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0F));

		this.responseClass = responseClass;
		this.params = headers;
		gson = NetworkManager.getInstance().getGson();

		this.listener = listener;
		this.headers = headers;
		this.file = file;
	}

	// Used for Uploading image to server
	private void writeFilePart(DataOutputStream os, byte[] bytes, String filePath) throws IOException {

		String imagePath = filePath;

		// Part layout is boundary line, Content-Disposition header, blank line, raw bytes, CRLF;
		// DataOutputStream.writeBytes keeps only the low byte of each char, so this header text
		// must be ASCII.
		os.writeBytes(twoHyphens + boundary + lineEnd);
		os.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + imagePath + "\"" + lineEnd);

		os.writeBytes(lineEnd);

		ByteArrayInputStream fileInputStream = new ByteArrayInputStream(bytes);

		int bytesAvailable = fileInputStream.available();
		// Copies in chunks of at most 1 MiB, since available() on a ByteArrayInputStream is the
		// unread count: 2.5 MiB goes out as 1, 1 and 0.5 MiB, then the read returns no positive
		// count and the loop ends. An empty file writes no content bytes.
		int maxBufferSize = 1024 * 1024;
		int bufferSize = Math.min(bytesAvailable, maxBufferSize);
		byte[] buffer = new byte[bufferSize];

		// read file and write it into form...
		int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

		while (bytesRead > 0) {
			os.write(buffer, 0, bufferSize);
			bytesAvailable = fileInputStream.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);
		}
		os.writeBytes(lineEnd);
	}

	/**
	 * Reads 1 KiB at a time until end of stream and returns every byte, so the whole file sits in
	 * memory; the caller owns and closes the stream.
	 */
	private byte[] readFully(FileInputStream stream) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int c = stream.read(buffer);
		while (c != -1) {
			bo.write(buffer, 0, c);
			c = stream.read(buffer);
		}
		return bo.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		return contentType;
	}

	@Override
	public byte[] getBody() {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		byte[] result = null;
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				// The filename sent is always this literal, whatever the file's real name; the
				// finally closes the stream even if reading fails.
				writeFilePart(dos, readFully(stream), "photo_upload_from_android.png");
			} finally {
				stream.close();
			}

			// closing boundary
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			// Taken only after the closing boundary is written, so the body is complete;
			// DataOutputStream writes straight into bos without its own buffer.
			result = bos.toByteArray();
		} catch (IOException e) {
			// On any IOException, including a missing file, the trace is printed and getBody
			// returns null.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// The map passed as headers is sent as the HTTP headers; null falls back to Volley's
		// default.
		return headers != null ? headers : super.getHeaders();
	}

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			String utcDate = response.headers.get("Date");
			// Runs before the body is checked, so error replies also update the sync time.
			NetworkManager.getInstance().lastSyncTime = PersianDateConverter.getInstance().parseServerDate(utcDate);
            Log.i("Orbis", String.format("[*RestKit*] Gson Response[%s]:\n\t %s", getUrl(), json));

            // Handling Some Error where we need to decide how to treat the error returned
            if (json.startsWith("{\"error\":"))
                result = handleError(json);
            else {
                // A null responseClass delivers a null success without parsing.
                if (responseClass != null)
                    result = (Response<T>)Response.success(gson.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
                else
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

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        return super.setRetryPolicy(retryPolicy);
    }

    @Override
    protected void deliverResponse(T response) {
        // Only the listener is called; this class has no processor to complete.
        if (listener != null)
            listener.onResponse(response);
    }

	private Response<T> handleError(String json) {
		// Unlike GsonRequest, a token mismatch is not retried here; the ModelError goes straight
		// to the error listener.
		return Response.error((ModelError)gson.fromJson(json, ModelError.class));
	}
}
