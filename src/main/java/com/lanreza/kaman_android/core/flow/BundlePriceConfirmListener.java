/*
 * Confirming the price dialog hands control back to the BundlePurchaseStep's previous step with a
 * non-null sender, which in BundleStep starts the purchase itself.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.DialogInterface;

class BundlePriceConfirmListener implements DialogInterface.OnClickListener
{
    final BundlePurchaseStep owner;

    BundlePriceConfirmListener(BundlePurchaseStep owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.previous.execute(owner);
    }
}
