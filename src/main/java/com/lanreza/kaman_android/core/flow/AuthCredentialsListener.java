/*
 * Receives the credentials dialog's answer for an AuthStep: blank input only shows a message,
 * filled input starts sign-in, and cancel rolls the chain back through the owner's previous step.
 */
package com.lanreza.kaman_android.core.flow;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.dialog.CredentialsCallback;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;

class AuthCredentialsListener implements CredentialsCallback
{
    final AuthStep owner;

    AuthCredentialsListener(AuthStep owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSubmit(String username, String password)
    {
        // Neither field may be the empty string; in that case no listener is registered and no
        // sign-in starts.
        if (username.equals("") || password.equals(""))
            DialogHelper.showMessageDialog(owner.context,
                    Localizer.localize("خطا!"),
                    Localizer.localize("لطفا تمام قسمت ها را پر کنید"),
                    null);
        else
        {
            // Stored on the owner so AuthStep.onEvent can dismiss it; registering before signIn
            // lets the owner receive the result.
            owner.dialog = DialogHelper.showProgressDialog(owner.context);
            ListenerRegistry.getInstance().addListener(FeatureType.Authentication, owner);
            UserSession.getInstance().signIn(username, password);
        }
    }

    @Override
    public void onCancel()
    {
        if (owner.previous != null)
            owner.previous.rollback(owner);
    }
}
