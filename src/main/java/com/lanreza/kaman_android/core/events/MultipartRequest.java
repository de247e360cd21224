package com.lanreza.kaman_android.core.events;

import android.util.Log;

import com.a.a.aa;
import com.a.a.ab;
import com.a.a.ad;
import com.a.a.p;
import com.a.a.r;
import com.a.a.s;
import com.a.a.z;
import com.google.a.as;
import com.google.a.bm;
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
public class MultipartRequest<T> extends s<T> {

	/**
	 * Sends one file as a multipart/form-data body.
	 */
	private ab<T> listener;
	private HashMap<String, String> headers;
	private File file;

	private final Class<T>			responseClass;
	private as gson;

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Fixed once per request, so the Content-Type header and the body always share the same
     * boundary.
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
	public MultipartRequest(String url, File file, Class<T> responseClass, HashMap<String, String> headers, ab<T> listener, aa errorListener) {
		// The method code is fixed at 1, so callers cannot choose the method.
		super(1, url, errorListener);

		a(new com.a.a.f(30 * 1000, 0, 1.0F));

		this.responseClass = responseClass;
		// The same map serves as both params and headers.
		this.params = headers;
		gson = NetworkManager.getInstance().getGson();

		this.listener = listener;
		this.headers = headers;
		this.file = file;
	}

	// Used for Uploading image to server
	private void writeFilePart(DataOutputStream os, byte[] bytes, String filePath) throws IOException {

		String imagePath = filePath;

		os.writeBytes(twoHyphens + boundary + lineEnd);
		os.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + imagePath + "\"" + lineEnd);

		os.writeBytes(lineEnd);

		ByteArrayInputStream fileInputStream = new ByteArrayInputStream(bytes);

		int bytesAvailable = fileInputStream.available();
		int maxBufferSize = 1024 * 1024;
		// Copies in chunks of up to 1024 * 1024 = 1048576 bytes. For example, 2.5 MiB is written
		// as 1 MiB, 1 MiB and 0.5 MiB. An empty file gives a zero-size buffer, so the loop is
		// skipped and the part is empty.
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
	 * Reads the whole file into memory before the body is built.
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
	public String r() {
		return contentType;
	}

	@Override
	public byte[] s() {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		byte[] result = null;
		try {
			FileInputStream stream = new FileInputStream(file);
			// The part's filename is always this fixed name, not the local file's name.
			writeFilePart(dos, readFully(stream), "photo_upload_from_android.png");

			// closing boundary
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

			result = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Map<String, String> k() {
		// Falls back to the superclass headers when none were given.
		return headers != null ? headers : super.k();
	}

    /**
     * Same parsing as GsonRequest, but there is no X-Auth handling and no processor.
     */
    @Override
    protected z<T> a(p response) {
        z<T> result;
        try {
            String json = new String(response.b, com.a.a.b.h.a(response.c));
			String utcDate = response.c.get("Date");
			NetworkManager.getInstance().lastSyncTime = PersianDateConverter.getInstance().parseServerDate(utcDate);
            Log.i("Orbis", String.format("[*RestKit*] Gson Response[%s]:\n\t %s", e(), json));

            // Handling Some Error where we need to decide how to treat the error returned
            if (json.startsWith("{\"error\":"))
                result = handleError(json);
            else {
                if (responseClass != null)
                    result = (z<T>)z.a(gson.a(json, responseClass), com.a.a.b.h.a(response));
                else
                    result = (z<T>)z.a(null, com.a.a.b.h.a(response));
            }
        } catch (UnsupportedEncodingException e) {
            Log.i("Orbis", "Exeption " + e);
            result = (z<T>)z.a(new r(e));
        } catch (bm e) {
            Log.i("Orbis", "Exeption " + e.toString());
            result = (z<T>)z.a(new r(e));
        }

        return result;
    }

    @Override
    public s<?> a(ad retryPolicy) {
        return super.a(retryPolicy);
    }

    @Override
    protected void b(T response) {
        if (listener != null)
            listener.a(response);
    }

	/**
	 * Error bodies become a ModelError result. This class makes no token-mismatch retry.
	 */
	private z<T> handleError(String json) {
		return z.a((ModelError)gson.a(json, ModelError.class));
	}
}
