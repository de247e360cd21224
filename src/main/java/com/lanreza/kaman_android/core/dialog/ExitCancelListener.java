/*
 * Cancels the dialog when clicked; showExitDialog puts it on the negative button beside the
 * caller's exit action.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
