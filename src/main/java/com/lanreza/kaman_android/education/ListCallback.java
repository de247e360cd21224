package com.lanreza.kaman_android.education;

import java.util.List;

public interface ListCallback<T> {
    /**
     * Called with the loaded items.
     * @param result the items loaded
     */
    public void onLoaded(List<T> result);

    public void onFinished();
}
