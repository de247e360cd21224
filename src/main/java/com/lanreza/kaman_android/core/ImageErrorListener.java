package com.lanreza.kaman_android.core;

import android.util.Log;

import com.lanreza.kaman_android.models.ModelError;

class ImageErrorListener implements com.a.a.aa {
    final NetworkManager owner;
    final com.a.a.ab listener;

    ImageErrorListener(NetworkManager o, com.a.a.ab listener) {
        this.owner = o;
        this.listener = listener;
    }

    /**
     * Failure is reported through the success callback with null; MediaImageCallback treats null
     * as a failed load.
     */
    @Override
    public void a(com.a.a.ag volleyError) {
        if (volleyError instanceof ModelError) {
            Log.e("Nemo", String.format("Image load error: %s", ((ModelError)volleyError).Wrapper.Message));
        } else {
            Log.e("Nemo", String.format("Image load error: %s", volleyError.getMessage()));
        }
        if (listener != null)
            listener.a(null);
    }
}
