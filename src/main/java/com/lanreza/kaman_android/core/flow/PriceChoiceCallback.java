/*
 * Answers the insufficient-balance dialog: confirm chains a ToolboxPurchaseStep for the shortfall,
 * skip rolls back through the owner's previous step.
 */
package com.lanreza.kaman_android.core.flow;

import com.lanreza.kaman_android.core.dialog.PurchaseCallback;
import com.lanreza.kaman_android.models.ModelPrice;

class PriceChoiceCallback implements PurchaseCallback
{
    final BundlePurchaseStep owner;
    final ModelPrice price;

    PriceChoiceCallback(BundlePurchaseStep owner, ModelPrice price)
    {
        this.owner = owner;
        this.price = price;
    }

    @Override
    public void onConfirm()
    {
        // Shortfall is price minus balance, for example 500 - 300 = 200.
        owner.next = new ToolboxPurchaseStep(owner, owner.context, price.Price - price.Balance);
        owner.next.execute(null);
    }

    @Override
    public void onSkip()
    {
        owner.previous.rollback(owner);
    }
}
