/*
 * Applies a field-picker selection to the add-credit screen: the first chosen label goes into the
 * bank row's value and the first chosen index into the owner's selectedBankIndex.
 */
package com.lanreza.kaman_android.account.screens;

import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.custom_views.FieldSelectCallback;

import java.util.List;

class BankPickerListener implements FieldSelectCallback {
    final AddCreditFragment owner;
    final TitleValueRow2 bankItem;

    BankPickerListener(AddCreditFragment owner, TitleValueRow2 item) {
        this.owner = owner;
        this.bankItem = item;
    }

    @Override
    public void onSelected(List<String> items, List<Integer> indices) {
        // Only element 0 of each list is read, so an empty list throws IndexOutOfBoundsException.
        this.bankItem.value = items.get(0);
        this.owner.selectedBankIndex = indices.get(0);
        // The stored value updates even when the row is detached; only the redraw is skipped.
        if (this.bankItem.isAttached())
            this.bankItem.getView().refresh();
    }
}
