/*
 * Reacts to the profile screen's result for a ProfileStep: acceptance chains a new AuthStep as
 * next so sign-in follows, and a decline rolls back through the owner's previous step.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Intent;

import com.lanreza.kaman_android.activity.toolbox.IntentCallback;

class ProfileResultListener implements IntentCallback
{
    final ProfileStep owner;

    ProfileResultListener(ProfileStep owner)
    {
        this.owner = owner;
    }

    @Override
    public void onIntentAccepted(Intent intent)
    {
        owner.next = new AuthStep(owner, owner.context);
        owner.next.execute(null);
    }

    @Override
    public void onIntentDeclined(Intent intent)
    {
        if (owner.previous != null)
            owner.previous.rollback(owner);
    }
}
