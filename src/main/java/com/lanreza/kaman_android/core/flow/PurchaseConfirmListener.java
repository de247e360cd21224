/*
 * Confirming the login dialog runs the prepared AuthStep held as next, then releases and drops the
 * unused ProfileStep alternative.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.DialogInterface;

class PurchaseConfirmListener implements DialogInterface.OnClickListener
{
    final PurchaseFlowStep owner;

    PurchaseConfirmListener(PurchaseFlowStep owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.next.execute(null);
        owner.profileStep.release();
        owner.profileStep = null;
    }
}
