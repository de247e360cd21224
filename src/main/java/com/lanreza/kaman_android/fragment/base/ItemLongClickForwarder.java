/*
 * Forwards list-view long presses to the adapter the owning SectionListLayout holds at that
 * moment, and reports the press as unhandled when it holds none.
 */
package com.lanreza.kaman_android.fragment.base;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickForwarder implements AdapterView.OnItemLongClickListener {

    final SectionListLayout owner;

    ItemLongClickForwarder(SectionListLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.adapter != null) {
            return owner.adapter.onItemLongClick(parent, view, position, id);
        }
        return false;
    }
}
