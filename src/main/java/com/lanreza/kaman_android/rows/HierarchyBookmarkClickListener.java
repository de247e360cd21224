/*
 * Click handler for a hierarchy row's bookmark button that flips the hierarchy's bookmark state
 * through EducationRepository and swaps the button icon to match.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

import com.lanreza.kaman_android.core.types.BookMarkFlag;
import com.lanreza.kaman_android.education.EducationRepository;

class HierarchyBookmarkClickListener implements View.OnClickListener {
    final HierarchyRow row;

    HierarchyBookmarkClickListener(HierarchyRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // Toggle the bookmark flag and update the icon accordingly
        if ((this.row.row.hierarchy.Flags & BookMarkFlag.BookMarked.getValue()) != 0) {
            EducationRepository.getInstance().setHierarchyBookMarked(this.row.row.hierarchy, false);
            this.row.bookmarkButton.setImageDrawable(this.row.bookmarkEmptyIcon);
        } else {
            EducationRepository.getInstance().setHierarchyBookMarked(this.row.row.hierarchy, true);
            this.row.bookmarkButton.setImageDrawable(this.row.bookmarkFullIcon);
        }
    }
}
