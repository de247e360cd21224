package com.lanreza.kaman_android.activity.toolbox;

/**
 * One contact picked from the phone book: its row id, display name and normalised phone number.
 */
public class ListEntry {
	public String id;
	public String name;
	public String phoneNumber;

	public ListEntry(String id, String name, String phoneNumber) {
		this.id = id;
		this.name = name;
		this.phoneNumber = phoneNumber;
	}
}
