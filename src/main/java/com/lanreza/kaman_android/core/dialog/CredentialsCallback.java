/*
 * Receives both entered strings on submit, or a cancel notice.
 */
package com.lanreza.kaman_android.core.dialog;

public interface CredentialsCallback
{
    public void onSubmit(String username, String password);
    public void onCancel();
}
