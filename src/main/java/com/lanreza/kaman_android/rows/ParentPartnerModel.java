/*
 * Disabled row model for the parent partner entry that only holds the listener its click handler
 * calls; copyFrom transfers nothing between instances.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class ParentPartnerModel extends RowHolder<ParentPartnerModel> {

    public ParentPartnerListener listener;

    public ParentPartnerModel(ParentPartnerListener listener) {
        super(0, R.layout.row_parent_partner);
        enabled = false;
        this.listener = listener;
    }


    @Override
    public void copyFrom(ParentPartnerModel object) {

    }
}
