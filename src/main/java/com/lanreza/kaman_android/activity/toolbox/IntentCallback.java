/*
 * Callback with one method for an accepted Intent and one for a declined Intent.
 */
package com.lanreza.kaman_android.activity.toolbox;

import android.content.Intent;

public interface IntentCallback {
	public void onIntentAccepted(Intent intent);

	public void onIntentDeclined(Intent intent);
}
