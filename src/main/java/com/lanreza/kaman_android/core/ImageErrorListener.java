/*
 * Volley error callback for image loads; it logs the failure under the "Nemo" tag and uses the
 * ModelError wrapper's message when there is one.
 */
package com.lanreza.kaman_android.core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanreza.kaman_android.models.ModelError;

class ImageErrorListener implements Response.ErrorListener {
    final NetworkManager owner;
    final Response.Listener listener;

    ImageErrorListener(NetworkManager o, Response.Listener listener) {
        this.owner = o;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError instanceof ModelError) {
            Log.e("Nemo", String.format("Image load error: %s", ((ModelError)volleyError).Wrapper.Message));
        } else {
            Log.e("Nemo", String.format("Image load error: %s", volleyError.getMessage()));
        }
        // The success listener is then called with null, which MediaImageCallback treats as a
        // failed load and uses to clear its loading key.
        if (listener != null)
            listener.onResponse(null);
    }
}
