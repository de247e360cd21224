package com.lanreza.kaman_android.core;

/**
 * One book or exam category: its 0-based index in R.array.CategoryTitles, its title and color.
 */
public class Category {
    public int id;
    public String title;
    public int color;

    public Category(int id, String title, int color) {
        this.id = id;
        this.title = title;
        this.color = color;
    }
}
