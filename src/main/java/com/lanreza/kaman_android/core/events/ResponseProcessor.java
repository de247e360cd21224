package com.lanreza.kaman_android.core.events;

/**
 * process runs during parsing, before the listener. onComplete runs after the listener's
 * onSuccess.
 */
public interface ResponseProcessor<T> {

	/**
	 * Called when a response is received.
	 * Perform any processing on this thread as this is not the main UI Thread, heavy processing will not slow the UI.
	 */
	T process(T response);

	/**
	 * Call after this processor's Listener's onSuccess() method is called indicating that we're done with processing
	 * This is called on the main UI Thread.
	 */
	void onComplete();
}
