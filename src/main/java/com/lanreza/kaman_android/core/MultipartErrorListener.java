/*
 * Error callback for multipart requests from NetworkManager.download. A ModelError passes through
 * unchanged, and any other Volley error is wrapped by ModelError's VolleyError constructor before
 * it reaches the ResponseListener; with a null listener the error is dropped.
 */
package com.lanreza.kaman_android.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.models.ModelError;

class MultipartErrorListener implements Response.ErrorListener {
    final NetworkManager owner;
    final ResponseListener listener;

    MultipartErrorListener(NetworkManager o, ResponseListener listener) {
        this.owner = o;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof ModelError) {
            if (listener != null)
                listener.onError((ModelError)error);
        } else {
            ModelError modelError = new ModelError(error);
            if (listener != null)
                listener.onError(modelError);
        }
    }
}
