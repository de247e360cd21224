/*
 * Callback handed an ArrayList of ListEntry items through onItemsLoaded.
 */
package com.lanreza.kaman_android.activity.toolbox;

import java.util.ArrayList;

public interface ItemsCallback {
	public void onItemsLoaded(ArrayList<ListEntry> alarms);
}
