/*
 * Process-wide holder for passing a pending fragment and tagged lists of objects between screens.
 * A sender calls beginTag and then addItem repeatedly; a receiver calls restoreTag and then
 * collectItems with the same tag, or calls discardTag. The items field is a single current list
 * shared by all tags, so these calls must not interleave across tags.
 */
package com.lanreza.kaman_android.core;

import android.util.Log;

import com.lanreza.kaman_android.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PendingBundle {

    public static synchronized PendingBundle getInstance(){ return SharedInstanceHolder.instance; }

    protected BaseFragment pending;

    public void setPending(BaseFragment pending) {
        this.pending = pending;
    }

    /**
     * Hands the pending fragment over once; later calls return null until setPending runs again.
     */
    public BaseFragment takePending(){
        BaseFragment rv = pending;
        this.pending = null;
        return rv;
    }

    public boolean dirty=false;

    protected HashMap<String, List<Object>> taggedItems = new HashMap<>();
    protected List<Object> items;

    PendingBundle(){}

    public PendingBundle beginTag(String tag){

        // Reusing a tag discards any items under it that were never collected.
        if(taggedItems.containsKey(tag)){
            Log.w("Nemo", "Passing already has a saved instance for tag:" + tag + " if this is a general tag better to customize it!");
            taggedItems.remove(tag);
        }
        items = new ArrayList<>();
        taggedItems.put(tag, items);

        return this;
    }

    public PendingBundle addItem(Object o){
        items.add(o);
        return this;
    }

    public Object[] collectItems(String tag){
        // Reads whichever list beginTag or restoreTag last selected, not the list under tag, and
        // throws when none is selected.
        Object[] rv = items.toArray();
        taggedItems.remove(tag);
        items = null;
        return rv;
    }

    public boolean restoreTag(String tag){

        boolean found = taggedItems.containsKey(tag);
        items = found ? taggedItems.get(tag) : null;

        return found;
    }

    public void discardTag(String tag){
        taggedItems.remove(tag);
    }
}
