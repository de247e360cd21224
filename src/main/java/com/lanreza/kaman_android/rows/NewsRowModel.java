/*
 * News row model that keeps the source news item along with localized copies of its title and
 * date.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.models.ModelNews;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class NewsRowModel extends RowHolder<NewsRowModel> {


    public ModelNews news;

    public String title;
    public String date;

    /**
     * Title and date are localized once here, so later changes to the news item do not reach them;
     * a null news argument throws NullPointerException when news.Title is read.
     */
    public NewsRowModel(int identifier, ModelNews news) {
        super(identifier, R.layout.row_news);
        this.news = news;
        title = Localizer.localize(news.Title);
        date = Localizer.localize(news.getPersianDate());
    }

    /**
     * The news reference is copied, so both models then share the same news object.
     */
    @Override
    public void copyFrom(NewsRowModel object) {
        this.news = object.news;
        this.title = object.title;
        this.date = object.date;
    }
}
