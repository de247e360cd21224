/*
 * Drops list item clicks that come within 1000 ms of the last accepted click and passes the rest
 * to the owning layout's current adapter.
 */
package com.lanreza.kaman_android.fragment.base;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

class ThrottledItemClickListener implements AdapterView.OnItemClickListener {

    final SectionListLayout owner;
    private long lastClickTime;

    ThrottledItemClickListener(SectionListLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // elapsedRealtime counts from boot and ignores wall-clock changes; lastClickTime starts at
        // 0.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (owner.adapter != null) {
            owner.adapter.onItemClick(parent, view, position, id);
        }
    }
}
