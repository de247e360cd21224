/*
 * Offers sign-in or registration when the user is not logged in, and otherwise resumes the
 * previous step. An AuthStep and a ProfileStep are both prepared before the login dialog shows;
 * the dialog's listeners run one and release the other.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Context;
import android.content.DialogInterface;

import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.education.UserSession;

public class PurchaseFlowStep extends FlowStep
{
    protected FlowStep profileStep;

    public PurchaseFlowStep(FlowStep previous, Context context)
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
        {
            next = new AuthStep(this, context);
            profileStep = new ProfileStep(this, context);

            DialogInterface.OnClickListener confirmListener = new PurchaseConfirmListener(this);
            DialogInterface.OnClickListener cancelListener = new PurchaseCancelListener(this);

            DialogHelper.showLoginDialog(context, confirmListener, cancelListener);
        }
    }

    @Override
    public void rollback(FlowStep sender)
    {
        if (previous != null)
            previous.rollback(this);

        // Rollback first passes up the chain, then releases the sender, which clears its links and
        // any next steps under it.
        if(sender != null)
            sender.release();
    }
}
