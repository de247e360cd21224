/*
 * Cancels the dialog on click; showErrorDialog uses it for the neutral button of every error
 * dialog.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class ErrorDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
