/*
 * Keeps MainActivity.messageService in step with the binding. It is set from the MessageBinder
 * when the service connects and cleared when it disconnects, after which getConnectionState
 * reports Disconnected.
 */
package com.lanreza.kaman_android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lanreza.kaman_android.core.MessageBinder;

class MessageServiceConnection implements ServiceConnection {
    final MainActivity activity;

    MessageServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder from MessageService is cast to MessageBinder to reach the service instance.
        activity.messageService = ((MessageBinder)service).getService();
        Log.d("Nemo", String.format("Message service connected."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.messageService = null;
        Log.d("Nemo", String.format("Message service disconnected"));
    }
}
