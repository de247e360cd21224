package com.lanreza.kaman_android.core.events;

import com.lanreza.kaman_android.models.ModelError;

/**
 * GsonRequest may skip onSuccess on a request that was retried after a token mismatch.
 */
public interface ResponseListener<T> {
	
	/** 
	 * Called when a response is received. 
	 */	
	public void onSuccess(T response);

	public void onError(ModelError error);
}
