/*
 * Shows the student registration screen when the user is not logged in, and otherwise passes
 * straight back to the previous step. The screen's result arrives through ProfileResultListener,
 * which continues with an AuthStep.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Context;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.account.screens.RegisterStudent;
import com.lanreza.kaman_android.activity.toolbox.ToolboxHost;
import com.lanreza.kaman_android.education.UserSession;

public class ProfileStep extends FlowStep
{
    /**
     * Kept alongside the base field and cast to ToolboxHost, so the Context passed in must
     * implement that interface.
     */
    private Context context2;

    public ProfileStep(FlowStep previous, Context context2)
    {
        super(previous, context2);

        this.context2 = context2;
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
            RegisterStudent frag = new RegisterStudent();
            frag.fromFullscreen = true;

            // Two-pane layouts place the screen at index 0, single-pane layouts at index 1.
            int index = context.getResources().getBoolean(R.bool.has_two_panes)
                    ? 0
                    : 1;

            ((ToolboxHost) context2).showItemAtWithCallback(frag,
                    index,
                    new ProfileResultListener(this)
            );
        }
    }

    @Override
    public void rollback(FlowStep sender)
    {
        if (previous != null)
            previous.rollback(this);
    }
}
