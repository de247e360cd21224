/*
 * Cancels the dialog when clicked; showInsufficientSpaceDialog uses it for its only button, which
 * is neutral.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class StorageFullDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
