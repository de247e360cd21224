/*
 * Dialog button listener that passes a click to the callback's onSkip. If no callback was given,
 * the click does nothing.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class BalanceSkipListener implements DialogInterface.OnClickListener
{
    final PurchaseCallback callback;

    BalanceSkipListener(final PurchaseCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(callback != null) callback.onSkip();
    }
}
