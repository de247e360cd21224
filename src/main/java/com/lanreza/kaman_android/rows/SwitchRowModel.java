/*
 * Switch row model holding a title, an on/off state and a change listener, with helpers to read,
 * set and flip the state.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.SwitchState;

public class SwitchRowModel extends RowHolder<SwitchRowModel> {


    public SwitchState state;
    public String title;
    public SwitchListener listener;


    public SwitchRowModel(int identifier, String title, SwitchState state, SwitchListener l) {
        super(identifier, R.layout.row_switch);
        this.state = state;
        this.title = title;
        this.listener = l;
    }

    /**
     * Only On becomes Off; any other state, null included, becomes On.
     */
    public void toggle() {
        if (state == SwitchState.On)
            state = SwitchState.Off;
        else
            state  = SwitchState.On;
    }

    /**
     * Returns false for Off and for a null state.
     */
    public boolean isOn() {
        return state == SwitchState.On;
    }

    public void setOn(boolean isOn) {
        if (isOn)
            state = SwitchState.On;
        else
            state = SwitchState.Off;
    }

    /**
     * Copies state, title and listener, so the copy shares the source's listener object.
     */
    @Override
    public void copyFrom(SwitchRowModel object) {
        state = object.state;
        title = object.title;
        listener = object.listener;
    }
}
