/*
 * Describes a batch of conversations and how a consumer should merge it. Each factory sets one of
 * isAppend, isPrepend or isReplace along with items, total and position. The single-list factories
 * take a page for position, while the pair factories also carry extraItems and always set position
 * to 0.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelConversation;

import java.util.List;

public class ConversationPage {
	/**
	 * total takes the given count and position takes the page number.
	 */
	public static ConversationPage createAppend(List<ModelConversation> items, int page, int count) {
		ConversationPage result = new ConversationPage();
		result.items = items;
		result.total = count;
		result.position = page;
		result.isAppend = true;

		return result;
	}

	public static ConversationPage createPrepend(List<ModelConversation> items, int page, int count) {
		ConversationPage result = new ConversationPage();
		result.items = items;
		result.total = count;
		result.position = page;
		result.isPrepend = true;

		return result;
	}

	public static ConversationPage createReplace(List<ModelConversation> items, int page, int count) {
		ConversationPage result = new ConversationPage();
		result.items = items;
		result.total = count;
		result.position = page;
		result.isReplace = true;

		return result;
	}

	public static ConversationPage createAppendPair(List<ModelConversation> items,
											 List<ModelConversation> extraItems,
											 int count) {
		ConversationPage result = new ConversationPage();
		result.items = items;
		result.extraItems = extraItems;
		result.total = count;
		result.position = 0;
		result.isReplace = true;

		return result;
	}

	public static ConversationPage createPrependPair(List<ModelConversation> items,
											  List<ModelConversation> extraItems,
											  int count) {
		ConversationPage result = new ConversationPage();
		result.items = items;
		result.extraItems = extraItems;
		result.total = count;
		result.position = 0;
		result.isAppend = true;

		return result;
	}

	public static ConversationPage createReplacePair(List<ModelConversation> items,
											  List<ModelConversation> extraItems,
											  int count) {
		ConversationPage result = new ConversationPage();
		result.items = items;
		result.extraItems = extraItems;
		result.total = count;
		result.position = 0;
		result.isPrepend = true;

		return result;
	}

	/**
	 * All three flags default to false; each factory turns on exactly one.
	 */
	public boolean isReplace = false;
	public boolean isAppend = false;
	public boolean isPrepend = false;

	public List<ModelConversation> items;
	public List<ModelConversation> extraItems;
	public int total;
	public int position;
}
