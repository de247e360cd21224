/*
 * Receives the unread news count from countUnreadNews and broadcasts it to News listeners under
 * LocalCount.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.IntCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.CountSource;
import com.lanreza.kaman_android.core.types.FeatureType;

class NewsCountCallback implements IntCallback
{
    final NewsRepository repository;

    NewsCountCallback(NewsRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public void onIndexSelected(int count)
    {
        // Forwarded as-is, including 0.
        ListenerRegistry.getInstance().notifyListeners(FeatureType.News, CountSource.LocalCount.getValue(),count);
    }
}
