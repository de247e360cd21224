/*
 * Volley error callback for the JSON requests made by NetworkManager.request; it hands each error
 * to the caller's ResponseListener as a ModelError.
 */
package com.lanreza.kaman_android.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.models.ModelError;

class GsonErrorListener implements Response.ErrorListener {
    final NetworkManager owner;
    final ResponseListener listener;

    GsonErrorListener(NetworkManager o, ResponseListener listener) {
        this.owner = o;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError instanceof ModelError) {
            if (listener != null)
                listener.onError((ModelError)volleyError);
        } else {
            // Any other Volley error is wrapped with its message, code 0 and the label "Volley
            // Error"; with a null listener the error is dropped.
            ModelError modelError = new ModelError(volleyError.getMessage(), 0, "Volley Error");
            if (listener != null)
                listener.onError(modelError);
        }
    }
}
