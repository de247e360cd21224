/*
 * Relays message-service broadcasts to the listener stored on MainActivity. The msgs_event code
 * picks the callback: a received message passes msgs_msg to onTextSelected, and an error passes
 * msgs_error to onTextCleared. Any other code is turned back into a ConnectionState for
 * onRecordSelected.
 */
package com.lanreza.kaman_android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanreza.kaman_android.core.ConnectionState;

class MessageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts are dropped while no listener is bound or after it has been collected.
        if(activity.messageListener != null && activity.messageListener.get() != null) {
            Bundle bundle = intent.getExtras();
            int event = bundle.getInt("msgs_event");

            if(event == ConnectionState.ReceivedMessage.getCode()) {
                activity.messageListener.get().onTextSelected(intent.getExtras().getString("msgs_msg"));
            } else if(event == ConnectionState.Error.getCode()) {
                activity.messageListener.get().onTextCleared(intent.getExtras().getString("msgs_error"));
            } else {
                activity.messageListener.get().onRecordSelected(ConnectionState.fromCode(event));
            }
        }
    }
}
