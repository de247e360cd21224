/*
 * Receives a sent message's text, or a cancel signal from the dismiss button.
 */
package com.lanreza.kaman_android.rows;

public interface SendMessageListener {
    void onSend(String message);
    void onCancel();
}
