/*
 * Binder returned to clients bound to MessageService; getService hands back the service reference
 * given at construction so they can call it directly.
 */
package com.lanreza.kaman_android.core;

import android.os.Binder;

public class MessageBinder extends Binder {
    final MessageService owner;
    protected MessageService service;

    public MessageBinder(MessageService o, MessageService service) {
        this.owner = o;
        this.service = service;
    }

    public MessageService getService() {
        return this.service;
    }
}
