/*
 * Success callback for multipart requests; it passes the parsed response object, untyped, to the
 * caller's ResponseListener.onSuccess when a listener was given.
 */
package com.lanreza.kaman_android.core;

import com.android.volley.Response;
import com.lanreza.kaman_android.core.events.ResponseListener;

class MultipartSuccessListener implements Response.Listener {
    final NetworkManager owner;
    final ResponseListener listener;

    MultipartSuccessListener(NetworkManager o, ResponseListener listener) {
        this.owner = o;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object o) {
        if (listener != null) {
            listener.onSuccess(o);
        }
    }
}
