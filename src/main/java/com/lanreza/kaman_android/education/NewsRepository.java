/*
 * Manages news. fetchNews requests news using a cache version kept in preferences under "news",
 * and NewsSyncTask stores the reply and advances that version. loadNews and countUnreadNews query
 * local rows filtered by the user profile's bitmasks. updateVisitStatus records a visit in memory
 * and in the table.
 */
package com.lanreza.kaman_android.education;

import com.lanreza.kaman_android.core.AppPreferences;
import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.NetworkManager;
import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.models.ModelNews;

public class NewsRepository
{
    private String cacheVersion;
    /**
     * Handle of the latest fetch request, kept so the next fetch can cancel it.
     */
    private Object request;

    void setCacheVersion(String cacheVersion)
    {
        this.cacheVersion = cacheVersion;
        AppPreferences.getInstance().setTimestamp("news",this.cacheVersion);
    }

    public static synchronized NewsRepository getInstance()
    {
        return NewsRepositoryHolder.INSTANCE;
    }

    NewsRepository()
    {
        cacheVersion = AppPreferences.getInstance().getTimestamp("news");
    }

    /**
     * Cancels the previous request, if any, before storing the new one, so at most one fetch is
     * tracked. Two calls in a row leave only the second request.
     */
    private void setRequest(Object request)
    {
        if(this.request != null)
        {
            NetworkManager.getInstance().cancelRequests(this.request);
        }
        this.request = request;
    }

    public void fetchNews()
    {
        String path = String.format("/news/%s",cacheVersion);
        setRequest(NetworkManager.getInstance().getWithListener(path,ModelNews[].class,null,new NewsSyncTask(this)));
    }

    public void loadNews()
    {
        UserSession session = UserSession.getInstance();

        // Each profile value must share a bit with the row's mask. For exams and field, a row
        // value of 0 also matches every profile; year and gender have no such case.
        String sql = String.format("SELECT * FROM news WHERE (view_year & %d ) != 0 AND (view_gender & %d) != 0 AND " +
                "((view_exams & %d) != 0 OR view_exams = 0) AND ((view_field & %d) != 0 OR view_field = 0) ORDER BY id DESC",
                session.getProfileYear(),session.getGender(),session.getExams(),session.getProfileField());
        DatabaseManager.getInstance().queryListAsync(sql,new ModelNews(),new NewsLocalCallback(this));
    }

    public void countUnreadNews()
    {
        // In days, compared against the julianday difference below.
        final int RECENT_THRESHOLD = 10;

        UserSession session = UserSession.getInstance();

        // Counts rows with visit_status 0 that were created within RECENT_THRESHOLD days. A row
        // created 12 days ago gives 12 > 10 and is not counted.
        String sql = String.format("SELECT count(*) as counter FROM news WHERE (view_year & %d) != 0 AND (view_gender & %d) != 0 AND " +
                        "((view_exams & %d) != 0 OR view_exams = 0) AND ((view_field & %d) != 0 OR view_field = 0) AND visit_status = 0 AND " +
                        "(julianday('now') - julianday(created_at) <= %d)",
                session.getProfileYear(),session.getGender(),session.getExams(),session.getProfileField(),RECENT_THRESHOLD);
        DatabaseManager.getInstance().queryIntAsync(sql,"counter",new NewsCountCallback(this));
    }

    public void updateVisitStatus(ModelNews news, VisitState visitState)
    {
        news.FeedVisitStatus = visitState.getValue();
        String sql = String.format("UPDATE news SET visit_status = %d WHERE id = %d",news.FeedVisitStatus,news.ID);
        DatabaseManager.getInstance().executeSqlAsync(sql);
    }
}
