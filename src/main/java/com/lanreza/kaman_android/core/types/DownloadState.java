/*
 * Download lifecycle states coded from 0 for None up to 4 for Finished, in declaration order.
 */
package com.lanreza.kaman_android.core.types;

public enum DownloadState {
	None(0),
	Queued(1),
	Paused(2),
	Downloading(3),
	Finished(4)
	;
	int value;
	private DownloadState(int i) {
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
