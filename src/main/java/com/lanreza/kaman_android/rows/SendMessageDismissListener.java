/*
 * Dismiss handler that reports cancellation to the send message listener; unlike the send handler,
 * it leaves the input text and the keyboard untouched.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class SendMessageDismissListener implements View.OnClickListener {

    final SendMessageView sendMessageView;

    SendMessageDismissListener(SendMessageView sendMessageView) {
        this.sendMessageView = sendMessageView;
    }

    @Override
    public void onClick(View v) {

        if (sendMessageView.messageListener != null) {
            sendMessageView.messageListener.onCancel();
        }

    }
}
