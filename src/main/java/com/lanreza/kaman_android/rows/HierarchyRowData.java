/*
 * Row data for the row_hierarchy layout holding a hierarchy, a color and a localized title.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils.Localizer;
import com.lanreza.kaman_android.models.ModelHierarchy;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class HierarchyRowData extends RowHolder<HierarchyRowData> {
    public String title;
    public ModelHierarchy hierarchy;
    public int color;

    public HierarchyRowData(int ID, ModelHierarchy h, int color) {
        super(ID, R.layout.row_hierarchy);
        this.hierarchy = h;
        this.color = color;
        this.title = Localizer.localize(this.hierarchy.Title);
    }

    /**
     * The suffix is joined before localizing: Title "Algebra" and suffix "3" give "Algebra (3)",
     * and that whole string goes to Localizer.
     */
    public HierarchyRowData(int ID, ModelHierarchy h, int color, String suffix) {
        super(ID, R.layout.row_hierarchy);
        this.hierarchy = h;
        this.color = color;
        this.title = Localizer.localize(String.format("%s (%s)", this.hierarchy.Title, suffix));
    }

    @Override
    public void copyFrom(HierarchyRowData h) {
        this.hierarchy = h.hierarchy;
        this.title = h.title;
        this.color = h.color;
    }
}
