/*
 * Passes the add-credit screen's result up the chain: acceptance re-executes the owner's previous
 * step, which for a BundlePurchaseStep reloads the price, and a decline rolls that step back.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Intent;

import com.lanreza.kaman_android.activity.toolbox.IntentCallback;

class ToolboxResultListener implements IntentCallback
{
    final ToolboxPurchaseStep owner;

    ToolboxResultListener(ToolboxPurchaseStep owner)
    {
        this.owner = owner;
    }

    @Override
    public void onIntentAccepted(Intent intent)
    {
        owner.previous.execute(owner);
    }

    @Override
    public void onIntentDeclined(Intent intent)
    {
        owner.previous.rollback(owner);
    }
}
