/*
 * Forwards the news rows read by loadNews to News listeners under Local. The list keeps the
 * query's order, highest id first.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.types.CountSource;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.models.ModelNews;

import java.util.List;

class NewsLocalCallback implements ListCallback<ModelNews>
{
    final NewsRepository repository;

    NewsLocalCallback(NewsRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public void onItemsLoaded(List<ModelNews> models)
    {
        ListenerRegistry.getInstance().notifyListeners(FeatureType.News, CountSource.Local.getValue(),models);
    }
}
