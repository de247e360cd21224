/*
 * Holds a news list and a latest-news list; both start null.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelNews;

import java.util.ArrayList;

public class NewsChanges {

    public ArrayList<ModelNews> news;
    public ArrayList<ModelNews> latestNews;
}
