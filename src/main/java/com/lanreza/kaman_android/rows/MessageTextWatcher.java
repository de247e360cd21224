/*
 * Watches the message field and, on each change, copies the current text into its SendMessageView
 * and asks that view to refresh.
 */
package com.lanreza.kaman_android.rows;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps SendMessageView.text equal to the typed text and refreshes the remaining-characters badge.
 */
class MessageTextWatcher implements TextWatcher {

    final SendMessageView sendMessageView;

    MessageTextWatcher(SendMessageView sendMessageView) {
        this.sendMessageView = sendMessageView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Set in onTextChanged, before afterTextChanged runs, so refresh already reads the new
        // text.
        sendMessageView.text = s;
        sendMessageView.refresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
