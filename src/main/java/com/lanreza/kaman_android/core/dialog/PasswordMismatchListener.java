/*
 * Cancels its dialog on any button click and notifies nothing else.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class PasswordMismatchListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
