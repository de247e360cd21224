/*
 * Row model pairing a submitted phone number status with a phone number listener, both assigned
 * after construction.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.models.ModelSubmittedPhoneNumberStatus;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class SubmittedPhoneStatusModel extends RowHolder<SubmittedPhoneStatusModel> {


    public ModelSubmittedPhoneNumberStatus status;
    public PhoneNumberListener listener;

    @Override
    public void copyFrom(SubmittedPhoneStatusModel object) {

    }

    /**
     * Protected, with identifier 0 and layout 0, so only subclasses or classes in this package can
     * create instances.
     */
    protected SubmittedPhoneStatusModel() {
        super(0, 0);
    }
}
