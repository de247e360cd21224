/*
 * Process-wide registry that fans events out to ActionListeners grouped by FeatureType value.
 * Listeners are held only through IdentityWeakReference, so registering one does not keep it
 * alive. Callers add and remove listeners, and producers such as MediaImageCallback call
 * notifyListeners with an event type and a payload.
 */
package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.FeatureType;

import java.util.ArrayList;
import java.util.Hashtable;

public class ListenerRegistry {
    /**
     * Keyed by FeatureType.getValue(); each list keeps registration order and may hold the same
     * listener more than once.
     */
    protected Hashtable<Integer, ArrayList<IdentityWeakReference<ActionListener>>> listeners;

    public static synchronized ListenerRegistry getInstance() {
        return ListenerRegistryHolder.instance;
    }

    ListenerRegistry() {
        listeners = new Hashtable<Integer, ArrayList<IdentityWeakReference<ActionListener>>>();
    }

    public void clearListeners(FeatureType forType) {
        ArrayList<IdentityWeakReference<ActionListener>> cat = listeners.get(forType.getValue());
        if (cat != null)
            cat.clear();
    }

    public void notifyListeners(FeatureType forType, int eventType, Object event) {
        ArrayList<IdentityWeakReference<ActionListener>> cat = listeners.get(forType.getValue());
        if (cat != null) {
            // A copy is walked, so onEvent may add or remove listeners of the same type (the
            // purchase flow registers its next step from inside a Purchases event); those changes
            // take effect from the next event.
            for (IdentityWeakReference<ActionListener> rListener : new ArrayList<>(cat)) {
                // Listeners that have been garbage-collected come back null and are skipped; their
                // entries stay in the list until clearListeners.
                ActionListener listener = rListener.get();
                if (listener != null)
                    listener.onEvent(forType, eventType, event);
            }
        }
    }

    public void addListener(FeatureType forType, ActionListener listener) {
        ArrayList<IdentityWeakReference<ActionListener>> cat = listeners.get(forType.getValue());
        // There is no duplicate check, so a listener added twice receives each event twice.
        if (cat != null)
            cat.add(new IdentityWeakReference<ActionListener>(listener));
        else {
            cat = new ArrayList<IdentityWeakReference<ActionListener>>();
            cat.add(new IdentityWeakReference<ActionListener>(listener));
            listeners.put(forType.getValue(), cat);
        }
    }

    public void removeListener(FeatureType forType, ActionListener listener) {
        ArrayList<IdentityWeakReference<ActionListener>> cat = listeners.get(forType.getValue());
        // Removal matches by referent identity through IdentityWeakReference.equals and drops only
        // the first match.
        if (cat != null)
            cat.remove(new IdentityWeakReference<ActionListener>(listener));
    }
}
