package com.lanreza.kaman_android.core.events;

import com.lanreza.kaman_android.core.types.FeatureType;

/**
 * data is untyped, so implementers must cast it according to type and id.
 */
public interface ActionListener {
	  
	/** 
	 * Called when an action event occurs. 
	 */	
	void onEvent(FeatureType type, int id, Object data);
}
