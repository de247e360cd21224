/*
 * Disabled row model for the missing parent partner form; it holds only the listener that the
 * click handler calls with the entered code, and copyFrom transfers nothing.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class MissingParentPartnerModel extends RowHolder<MissingParentPartnerModel> {


    public MissingParentPartnerListener listener;

    public MissingParentPartnerModel(MissingParentPartnerListener listener) {
        super(0, R.layout.row_missing_parent_partner);
        this.listener = listener;
        enabled = false;
    }

    @Override
    public void copyFrom(MissingParentPartnerModel object) {

    }
}
