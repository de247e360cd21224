/*
 * Callback with confirm and skip outcomes, called by BalanceIncreaseListener and
 * BalanceSkipListener.
 */
package com.lanreza.kaman_android.core.dialog;

public interface PurchaseCallback
{
    public void onConfirm();
    public void onSkip();
}
