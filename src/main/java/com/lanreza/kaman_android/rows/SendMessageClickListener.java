/*
 * Send button handler that passes the typed message to the listener, clears the input and then
 * asks application listeners to hide the soft keyboard.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.UiAction;

class SendMessageClickListener implements View.OnClickListener {

    final SendMessageView sendMessageView;

    SendMessageClickListener(SendMessageView sendMessageView) {
        this.sendMessageView = sendMessageView;
    }

    @Override
    public void onClick(View v) {

        // The text is read before the field is cleared below; clearing happens even when no
        // listener is set, in which case the typed text is discarded.
        if (sendMessageView.messageListener != null) {
            sendMessageView.messageListener.onSend(sendMessageView.inputField.getText().toString());
        }

        sendMessageView.inputField.setText("");

        // Posted with null data to the listeners registered for the Application feature.
        ListenerRegistry.getInstance().notifyListeners(
                FeatureType.Application, UiAction.HideSoftKeyboard.getValue(), null);
    }
}
