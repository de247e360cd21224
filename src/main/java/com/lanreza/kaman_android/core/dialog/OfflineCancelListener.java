/*
 * Click listener with an empty body: a click makes no callback or dialog call.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class OfflineCancelListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        /*nothing needs to be done!*/
    }
}
