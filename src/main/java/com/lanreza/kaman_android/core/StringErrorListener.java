/*
 * Error callback for string requests from queueRequest. When a listener is present, a ModelError
 * is forwarded as it is and any other Volley error is wrapped by ModelError's VolleyError
 * constructor; without a listener, errors are dropped.
 */
package com.lanreza.kaman_android.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanreza.kaman_android.core.events.StringResponseListener;
import com.lanreza.kaman_android.models.ModelError;

class StringErrorListener implements Response.ErrorListener {
    final NetworkManager owner;
    final StringResponseListener listener;

    StringErrorListener(NetworkManager o, StringResponseListener listener) {
        this.owner = o;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            if (error instanceof ModelError) {
                listener.onError((ModelError)error);
            } else {
                listener.onError(new ModelError(error));
            }
        }
    }
}
