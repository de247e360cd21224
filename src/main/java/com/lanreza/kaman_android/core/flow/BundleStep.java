/*
 * Heads a bundle purchase chain and performs the purchase itself. Called with a null sender it
 * creates a BundlePurchaseStep to handle price and sign-in; when that chain calls back with a
 * non-null sender it shows progress, listens for Purchases events and asks UserSession to buy the
 * bundle. onEvent shows the result dialog and reports the outcome to the optional BundleCallback.
 */
package com.lanreza.kaman_android.core.flow;

import android.app.AlertDialog;
import android.content.Context;

import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.PurchaseEvent;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelBundle;
import com.lanreza.kaman_android.models.ModelError;

import java.lang.ref.WeakReference;

public class BundleStep extends FlowStep implements ActionListener
{
    protected ModelBundle bundle;
    protected AlertDialog progressDialog;
    /**
     * Held weakly so this step does not keep the receiver alive; each report checks both the
     * reference and its target for null.
     */
    public WeakReference<BundleCallback> listener;

    public BundleStep(FlowStep previous, Context context, ModelBundle bundle)
    {
        super(previous, context);
        this.bundle = bundle;
    }

    @Override
    public void execute(FlowStep sender)
    {
        // A null sender means the chain is starting; a step calling back means a later step let
        // the purchase go ahead.
        if (sender == null)
        {
            next = new BundlePurchaseStep(this, context, bundle);
            next.execute(null);
        }
        else
        {
            progressDialog = DialogHelper.showProgressDialog(context);
            ListenerRegistry.getInstance().addListener(FeatureType.Purchases, this);

            UserSession.getInstance().purchaseBundle(bundle);
        }
    }

    @Override
    public void rollback(FlowStep sender)
    {
        // As head of the chain, rollback has no step to notify and only drops its links.
        previous = null;
        next = null;
    }

    @Override
    public void onEvent(FeatureType type, int event, Object data)
    {
        if(type != FeatureType.Purchases)
            return;

        if (event == PurchaseEvent.Purchased.getValue())
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            DialogHelper.showPurchaseSuccessDialog(context);

            if (listener != null && listener.get() != null)
                listener.get().onBundleAcquired(bundle);

        }
        else if (event == PurchaseEvent.PurchaseFailed.getValue())
        {
            ModelError error = (ModelError) data;

            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Error code 1036 is reported as a rejection with the bundle rather than as a failure
            // with the error.
            if (error.Wrapper.Code == 1036)
            {
                DialogHelper.showAlreadyPurchasedDialog(context);

                if (listener != null && listener.get() != null)
                    listener.get().onBundleRejected(bundle);

            }
            else
            {
                DialogHelper.showErrorDialog(context, error);

                if (listener != null && listener.get() != null)
                    listener.get().onBundleFailed(error);
            }
        }
    }

}
