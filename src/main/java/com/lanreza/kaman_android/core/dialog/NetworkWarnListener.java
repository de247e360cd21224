/*
 * Closes its dialog with cancel() on any click and notifies no callback.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class NetworkWarnListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
