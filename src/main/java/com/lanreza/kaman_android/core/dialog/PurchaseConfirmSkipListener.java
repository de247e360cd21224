/*
 * Cancels its dialog on any button click without calling any callback.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class PurchaseConfirmSkipListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
