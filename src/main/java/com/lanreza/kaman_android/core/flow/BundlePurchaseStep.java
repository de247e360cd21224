/*
 * Fetches a bundle's price and asks the user to confirm it before the purchase goes ahead. A
 * logged-in user sees a progress dialog while this step listens for Purchases events and
 * UserSession loads the price; otherwise a PurchaseFlowStep is chained as next to get the user
 * signed in, and that step calls execute here again once logged in. onEvent compares balance with
 * price and either offers confirmation, which resumes the previous step, or offers a top-up
 * through PriceChoiceCallback.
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
import com.lanreza.kaman_android.models.ModelPrice;

public class BundlePurchaseStep extends FlowStep implements ActionListener
{
    protected ModelBundle bundle;
    protected AlertDialog progressDialog;

    public BundlePurchaseStep(FlowStep previous, Context context, ModelBundle bundle)
    {
        super(previous, context);

        this.bundle = bundle;
    }

    @Override
    public void execute(FlowStep sender)
    {
        if (UserSession.getInstance().isLoggedIn())
        {
            progressDialog = DialogHelper.showProgressDialog(context);
            ListenerRegistry.getInstance().addListener(FeatureType.Purchases, this);
            UserSession.getInstance().loadBundlePrice(bundle);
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

    @Override
    public void onEvent(FeatureType type, int event, Object data)
    {
        if(type != FeatureType.Purchases)
            return;

        if (event == PurchaseEvent.PriceFetchFailed.getValue())
        {
            ModelError error = (ModelError) data;

            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            // Error code 1036 skips the error dialog and resumes the previous step directly, just
            // as a confirmed price would.
            if (error.Wrapper.Code == 1036)
                previous.execute(this);
            else
                DialogHelper.showErrorDialog(context, error);

        }
        else if (event == PurchaseEvent.PriceFetched.getValue())
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            ModelPrice price = (ModelPrice) data;

            // Equal amounts count as enough: balance 500 and price 500 show the confirm dialog,
            // while balance 300 and price 500 show the insufficient-balance dialog.
            if (price.Balance >= price.Price)
                DialogHelper.showPurchaseConfirmDialog(context, price.Balance, price.Price, new BundlePriceConfirmListener(this));
            else
                DialogHelper.showInsufficientBalanceDialog(context, price.Balance, price.Price, new PriceChoiceCallback(this, price));
        }
    }
}
