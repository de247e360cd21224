/*
 * Click handler for a book row's bookmark button: it flips the book's bookmark state through
 * EducationRepository and swaps the button icon to match.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.education.EducationRepository;

class BookBookmarkClickListener implements View.OnClickListener {
    final BookRow row;

    BookBookmarkClickListener(BookRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // Toggle the bookmark flag and update the icon accordingly
        if ((this.row.row.book.Flags & BookMarkFlag.BookMarked.getValue()) != 0) {
            EducationRepository.getInstance().setBookMarked(this.row.row.book, false);
            this.row.bookmarkButton.setImageDrawable(this.row.bookmarkEmptyIcon);
        } else {
            EducationRepository.getInstance().setBookMarked(this.row.row.book, true);
            this.row.bookmarkButton.setImageDrawable(this.row.bookmarkFullIcon);
        }
    }
}
