/*
 * Base for the linked steps of a flow: each holds its previous step, an optional next step and a
 * Context, and release clears them and cascades down the next chain.
 */
package com.lanreza.kaman_android.core.flow;

import android.content.Context;

public abstract class FlowStep
{
    public FlowStep previous;
    public FlowStep next;
    public Context context;

    public FlowStep(FlowStep previous, Context context)
    {
        this.previous = previous;
        this.context = context;
    }

    public abstract void execute(FlowStep sender);
    public abstract void rollback(FlowStep sender);

    public void release()
    {
        context = null;
        previous = null;

        if(next != null)
            next.release();

        next = null;
    }
}
