/*
 * Handles a news fetch reply. process saves the network's last sync time as the new cache version,
 * then upserts every item into news and splits them into new and updated lists. onComplete
 * broadcasts those lists as NewsChanges under Synced.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.events.ResponseProcessor;
import com.lanreza.kaman_android.core.types.CountSource;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.images.NewsChanges;
import com.lanreza.kaman_android.models.ModelNews;

import java.util.ArrayList;

class NewsSyncTask implements ResponseProcessor<ModelNews[]>
{
    final NewsRepository repository;
    ArrayList<ModelNews> newNews;
    ArrayList<ModelNews> updatedNews;

    NewsSyncTask(NewsRepository repository)
    {
        this.repository = repository;
    }

    @Override
    public ModelNews[] process(ModelNews[] items)
    {
        // Reads lastSyncTime at the moment process runs and saves it before the upsert; the next
        // fetchNews path uses it.
        repository.setCacheVersion(NetworkManager.getInstance().lastSyncTime);

        newNews = new ArrayList<>();
        updatedNews = new ArrayList<>();
        DatabaseManager.getInstance().upsertAllBlocking("news",null,items,newNews,updatedNews);
        return items;
    }

    @Override
    public void onComplete()
    {
        NewsChanges changes = new NewsChanges();
        // New items go in news and updated items in latestNews.
        changes.news = newNews;
        changes.latestNews = updatedNews;
        ListenerRegistry.getInstance().notifyListeners(FeatureType.News, CountSource.Synced.getValue(),changes);
    }
}
