/*
 * Cancelling the login dialog takes the profile path: the ProfileStep runs, and the prepared
 * AuthStep held as next is released and unlinked.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnClickListener
{
    final PurchaseFlowStep owner;

    PurchaseCancelListener(PurchaseFlowStep owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.profileStep.execute(null);
        owner.next.release();
        owner.next = null;
    }
}
