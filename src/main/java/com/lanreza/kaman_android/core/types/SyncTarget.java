/*
 * Sync targets coded 1 to 8 in declaration order, mostly local data sets such as books, hierarchy,
 * categories, badges and bookmarks.
 */
package com.lanreza.kaman_android.core.types;

public enum SyncTarget {
	Synced(1),
	LocalBooks(2),
	LocalHierarchy(3),
	LocalStudymap(4),
	SyncedStudymap(5),
	LocalCategories(6),
	LocalBooksBadge(7),
	LocalBookMarks(8)
	;
	int value;
	private SyncTarget(int i){
		this.value = i;
	}
	public int getValue(){
		return this.value;
	}
}
