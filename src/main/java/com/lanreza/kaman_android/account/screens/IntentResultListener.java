/*
 * Reports the outcome of an intent back to AddCreditFragment through its flags: either outcome
 * sets shouldPopBack, and popAllBackStack is true only when the intent was accepted.
 */
package com.lanreza.kaman_android.account.screens;

import android.content.Intent;

import com.lanreza.kaman_android.activity.toolbox.IntentCallback;

class IntentResultListener implements IntentCallback {
    final AddCreditFragment owner;

    IntentResultListener(AddCreditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onIntentAccepted(Intent intent) {
        this.owner.shouldPopBack = true;
        this.owner.popAllBackStack = true;
    }

    @Override
    public void onIntentDeclined(Intent intent) {
        this.owner.shouldPopBack = true;
        this.owner.popAllBackStack = false;
    }
}
