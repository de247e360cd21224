/*
 * Row data for the row_category layout that pairs a Category with a count.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.Category;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class CategoryRow2 extends RowHolder<CategoryRow2> {
    public Category category;
    public int count;

    public CategoryRow2(int ID, Category f, int count) {
        super(ID, R.layout.row_category);
        this.category = f;
        this.count = count;
    }

    @Override
    public void copyFrom(CategoryRow2 m) {
        this.category = m.category;
        this.count = m.count;
    }
}
