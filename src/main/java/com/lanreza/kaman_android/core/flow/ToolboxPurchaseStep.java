/*
 * Opens the add-credit screen for a logged-in user, prefilled with itemId as the amount, and waits
 * for its result through ToolboxResultListener; a logged-out user is first sent through a
 * PurchaseFlowStep that calls execute here again after sign-in.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Context;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.account.screens.AddCreditFragment;
import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.education.UserSession;

public class ToolboxPurchaseStep extends FlowStep
{
    protected int itemId;

    public ToolboxPurchaseStep(FlowStep previous, Context context, int itemId)
    {
        super(previous, context);
        this.itemId = itemId;
    }

    @Override
    public void execute(FlowStep sender)
    {
        if (UserSession.getInstance().isLoggedIn())
        {
            // Two-pane layouts show the screen at index 0 and single-pane layouts at index 1; the
            // Context must implement ToolboxHost.
            boolean isTwoPane = context.getResources().getBoolean(R.bool.has_two_panes);

            AddCreditFragment frag = new AddCreditFragment();
            frag.initialAmount = itemId;
            ((ToolboxHost)context).showItemAtWithCallback(frag,
                    isTwoPane ? 0 : 1,
                    new ToolboxResultListener(this)
            );
        }
        else
        {
            next = new PurchaseFlowStep(this, context);
            next.execute(null);
        }
    }

    @Override
    public void rollback(FlowStep sender)
    {
        if (previous != null)
            previous.rollback(this);
    }
}
