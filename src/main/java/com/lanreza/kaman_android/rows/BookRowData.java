/*
 * Row data for the row_book layout, using the book's ID as the row ID and its title passed through
 * Localizer.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.models.ModelBook;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class BookRowData extends RowHolder<BookRowData> {
    public ModelBook book;
    public String title;
    public boolean bookmarked = false;

    public BookRowData(ModelBook book) {
        super(book.ID, R.layout.row_book);
        this.book = book;
        this.title = Localizer.localize(book.Title);
    }

    /**
     * Same as the one-argument constructor but also records the bookmarked state, which the other
     * leaves false.
     */
    public BookRowData(ModelBook book, boolean bookmarked) {
        super(book.ID, R.layout.row_book);
        this.book = book;
        this.title = Localizer.localize(book.Title);
        this.bookmarked = bookmarked;
    }

    @Override
    public void copyFrom(BookRowData b) {
        this.book = b.book;
        this.title = b.title;
    }
}
