package com.lanreza.kaman_android.rows;

/**
 * Row actions, each given both the row view and its model.
 */
public interface StudyMapListener {
    void onOpen(StudyMapRow row,StudyMapRowModel model);
    void onBookmark(StudyMapRow row,StudyMapRowModel model);
    void onRemove(StudyMapRow row,StudyMapRowModel model);
}
