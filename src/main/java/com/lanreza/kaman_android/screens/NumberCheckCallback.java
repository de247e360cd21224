/*
 * Takes the list of entries loaded through the toolbox activity, shows a progress toast and
 * submits the phone number of the first entry as a partner number. An empty list does nothing, and
 * any entries after the first are ignored.
 */
package com.lanreza.kaman_android.screens;

import com.lanreza.kaman_android.activity.toolbox.ItemsCallback;
import com.lanreza.kaman_android.activity.toolbox.ListEntry;
import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.education.UserSession;

import java.util.ArrayList;

class NumberCheckCallback implements ItemsCallback {

	final ShareFragment shareFragment;
	NumberCheckCallback(ShareFragment shareFragment) { this.shareFragment = shareFragment; }

	@Override
	public void onItemsLoaded(ArrayList<ListEntry> items) {
		if (items.size() > 0) {
			AppPreferences.getInstance().showToast("در حال بررسی شماره");
			UserSession.getInstance().submitPartnerPhone(items.get(0).phoneNumber);
		}
	}

}
