/*
 * Makes sure the user is signed in before the flow continues: when already logged in it passes
 * straight back to its previous step, otherwise it asks for credentials through
 * AuthCredentialsListener. That listener registers this step for Authentication events; onEvent
 * then closes the progress dialog and either resumes the previous step on success or shows the
 * error and rolls the previous step back on failure. release unregisters the step before the base
 * class clears the shared links.
 */
package com.lanreza.kaman_android.core.flow;

import android.app.AlertDialog;
import android.content.Context;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelError;

public class AuthStep extends FlowStep implements ActionListener
{
    /**
     * Progress dialog set by AuthCredentialsListener while sign-in runs; null when none is
     * showing.
     */
    AlertDialog dialog;

    public AuthStep(FlowStep previous, Context context)
    {
        super(previous, context);
    }

    @Override
    public void execute(FlowStep sender)
    {
        if (UserSession.getInstance().isLoggedIn())
        {
            if (previous != null)
                previous.execute(this);
        }
        else
            DialogHelper.showCredentialsDialog(context, new AuthCredentialsListener(this));
    }

    @Override
    public void rollback(FlowStep sender)
    {
        if (previous != null)
            previous.rollback(this);
    }

    @Override
    public void onEvent(FeatureType type, int event, Object data)
    {
        if(type != FeatureType.Authentication)
            return;

        // Both branches clear the dialog field so a later event does not dismiss the same dialog
        // twice.
        if (event == AccountEvent.Authenticated.getValue())
        {
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }

            if (previous != null)
                previous.execute(this);
        }
        else if (event == AccountEvent.Failed.getValue())
        {
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }

            DialogHelper.showErrorDialog(context, (ModelError) data);
            if (previous != null)
                previous.rollback(this);
        }
    }

    @Override
    public void release()
    {
        ListenerRegistry.getInstance().removeListener(FeatureType.Authentication, this);
        super.release();
    }
}
