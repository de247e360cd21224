/*
 * Cancels the dialog whose button was clicked; DialogHelper puts it on the already-purchased
 * notice's neutral button.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class AlreadyPurchasedCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
