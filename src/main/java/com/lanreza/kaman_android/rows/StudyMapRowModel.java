/*
 * Row model for a swipeable study map entry that uses the map's ID as the row identifier and
 * localizes the title and abstract when built. The three constructors differ only in whether they
 * set highlighted or add a suffix to the title, and copyFrom transfers nothing.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class StudyMapRowModel extends RowHolder<StudyMapRowModel> {


    public ModelStudyMap studyMap;
    public StudyMapListener listener;
    /**
     * Swipe and bookmark permissions are stored exactly as given, for the row view to read.
     */
    public boolean canSwipeLeft;
    public boolean canSwipeRight;
    public boolean canBookmark;
    /**
     * Color value supplied by the caller and stored unchanged.
     */
    public int color;
    public String title;
    public String summary;
    /**
     * Stays false unless the constructor that takes a highlighted flag is used.
     */
    public boolean highlighted =false;

    /**
     * A null studyMap throws NullPointerException at studyMap.ID, before any field is set.
     */
    public StudyMapRowModel(ModelStudyMap studyMap,int color,boolean canSwipeLeft,
                            boolean canSwipeRight, boolean canBookmark,StudyMapListener listener) {
        super(studyMap.ID, R.layout.row_studymap_swipe);
        this.studyMap = studyMap;
        this.canSwipeLeft = canSwipeLeft;
        this.canSwipeRight = canSwipeRight;
        this.canBookmark = canBookmark;
        this.listener = listener;
        this.color = color;
        title = Localizer.localize(this.studyMap.Title);
        summary = Localizer.localize(this.studyMap.Abstract);
    }

    public StudyMapRowModel(ModelStudyMap studyMap,int color,boolean canSwipeLeft,
                            boolean canSwipeRight, boolean canBookmark,boolean highlighted,StudyMapListener listener) {
        super(studyMap.ID, R.layout.row_studymap_swipe);
        this.studyMap = studyMap;
        this.canSwipeLeft = canSwipeLeft;
        this.canSwipeRight = canSwipeRight;
        this.canBookmark = canBookmark;
        this.listener = listener;
        this.color = color;
        title = Localizer.localize(this.studyMap.Title);
        summary = Localizer.localize(this.studyMap.Abstract);
        this.highlighted = highlighted;
    }

    /**
     * Same as the first constructor, except that the suffix is appended to the title in
     * parentheses before localizing.
     */
    public StudyMapRowModel(ModelStudyMap studyMap,String suffix,int color,boolean canSwipeLeft,
                            boolean canSwipeRight, boolean canBookmark,StudyMapListener listener) {
        super(studyMap.ID, R.layout.row_studymap_swipe);
        this.studyMap = studyMap;
        this.canSwipeLeft = canSwipeLeft;
        this.canSwipeRight = canSwipeRight;
        this.canBookmark = canBookmark;
        this.listener = listener;
        this.color = color;
        // For Title "Algebra" and suffix "2", the formatted string is "Algebra (2)", which is then
        // localized as a whole.
        title = Localizer.localize(String.format("%s (%s)",this.studyMap.Title,suffix));
        summary = Localizer.localize(this.studyMap.Abstract);
    }

    @Override
    public void copyFrom(StudyMapRowModel object) {

    }
}
