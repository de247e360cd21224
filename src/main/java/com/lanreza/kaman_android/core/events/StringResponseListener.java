package com.lanreza.kaman_android.core.events;

import com.lanreza.kaman_android.models.ModelError;

/**
 * StringRequest calls only onSuccess, through notifyListener.
 */
public interface StringResponseListener {
	
	/** 
	 * Called when a response is received. 
	 */	
	public void onSuccess(String response);

	public void onError(ModelError error);
}
