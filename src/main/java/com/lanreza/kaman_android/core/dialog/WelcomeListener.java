/*
 * Closes its dialog with dismiss() rather than cancel(), so no cancel listener fires.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class WelcomeListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
