package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.ResponseListener;

class MultipartSuccessListener implements com.a.a.ab {
    final NetworkManager owner;
    final ResponseListener listener;

    MultipartSuccessListener(NetworkManager o, ResponseListener listener) {
        this.owner = o;
        this.listener = listener;
    }

    /**
     * Passes the result through untyped; with no listener it is dropped.
     */
    @Override
    public void a(Object o) {
        if (listener != null) {
            listener.onSuccess(o);
        }
    }
}
