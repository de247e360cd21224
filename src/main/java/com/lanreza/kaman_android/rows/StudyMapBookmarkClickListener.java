/*
 * Bookmark button handler that toggles a study map's bookmark through the repository and swaps the
 * button icon to match.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.education.StudymapRepository;

class StudyMapBookmarkClickListener implements View.OnClickListener {

    final StudyMapSwipeRow row;

    StudyMapBookmarkClickListener(StudyMapSwipeRow row) {
        this.row = row;
    }


    @Override
    public void onClick(View v) {
        // Tests the BookMarked bit of Flags: if it is set, this tap removes the bookmark, and if
        // it is clear, the tap adds one; other bits do not affect the choice.
        if ((row.row.studyMap.Flags & BookMarkFlag.BookMarked.getValue()) != 0) {
            // The repository is updated before the icon, and the icon shows the requested state.
            StudymapRepository.getInstance().setBookmarked(row.row.studyMap, false);
            row.bookmarkButton.setImageDrawable(row.bookmarkEmptyDrawable);
        } else {
            StudymapRepository.getInstance().setBookmarked(row.row.studyMap, true);
            row.bookmarkButton.setImageDrawable(row.bookmarkFullDrawable);
        }

    }
}
