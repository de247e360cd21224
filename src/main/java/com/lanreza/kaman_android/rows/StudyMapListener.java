/*
 * Actions a study map row raises: start a download, pause it, or open the map.
 */
package com.lanreza.kaman_android.rows;

public interface StudyMapListener {
    void onDownload(StudyMapRow row,StudyMapRowModel model);
    void onPauseDownload(StudyMapRow row,StudyMapRowModel model);
    void onOpen(StudyMapRow row,StudyMapRowModel model);
}
