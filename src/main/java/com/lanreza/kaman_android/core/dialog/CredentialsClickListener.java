/*
 * Handles the buttons of a dialog with two text fields. The positive button reads the current text
 * of both fields and passes it to onSubmit. Any other button calls onCancel. The dialog is
 * cancelled afterwards in both cases.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

final class CredentialsClickListener implements DialogInterface.OnClickListener
{
    final CredentialsCallback callback;
    final EditText firstField;
    final EditText secondField;

    /**
     * The callback must not be null, because onClick calls it without a check.
     */
    CredentialsClickListener(final CredentialsCallback callback, final EditText first, final EditText second)
    {
        this.callback = callback;
        this.firstField = first;
        this.secondField = second;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == DialogInterface.BUTTON_POSITIVE) callback.onSubmit(firstField.getText().toString(), secondField.getText().toString());
        else callback.onCancel();
        dialog.cancel();
    }
}
