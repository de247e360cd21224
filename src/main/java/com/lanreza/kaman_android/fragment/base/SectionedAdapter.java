/*
 * Adapts a list of sections to the section-list adapter base. In each section, index 0 is its
 * header row (null for no header) and the later entries are child rows. A row's length value
 * serves both as the layout resource inflated for it and as the key for its view type;
 * rebuildIndex numbers these keys so views can be recycled per type. Taps and long presses on
 * children are passed, with the resolved row, to rowClickListener.
 */
package com.lanreza.kaman_android.fragment.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionedAdapter extends BaseSectionAdapter {

    public OnRowClickListener rowClickListener;

    /**
     * Stays -1 until the first notifyDataSetChanged runs countRows.
     */
    protected int totalRowCount = -1;
    /**
     * Maps a child row's layout id to a view type number, counting from 0 in order of first
     * appearance.
     */
    protected HashMap<Integer, Integer> childPositions = new HashMap<>();
    /**
     * Same as childPositions but for header rows; null headers get no entry.
     */
    protected HashMap<Integer, Integer> groupPositions = new HashMap<>();
    /**
     * Every section must hold at least its header slot, since index 0 is read without a size
     * check.
     */
    public ArrayList<ArrayList<RowHolder>> sections;
    protected Activity activity;

    public SectionedAdapter(Activity activity, ArrayList<ArrayList<RowHolder>> sections) {
        this.activity = activity;
        this.sections = sections;
        rebuildIndex();
    }

    /**
     * Example: sections [[A, X, Y], [null, X]] with layout ids A, X and Y give groupPositions {A:
     * 0} and childPositions {X: 0, Y: 1}. Both maps are cleared first, so numbering restarts from
     * 0 on each rebuild.
     */
    public void rebuildIndex() {
        childPositions.clear();
        groupPositions.clear();
        int currentGroupType = 0;
        int currentChildType = 0;

        for (int i = 0; i < sections.size(); i++) {
            ArrayList<RowHolder> section = sections.get(i);
            RowHolder currentRow = section.get(0); // The first entry of a section is its header

            // If the header of the section hasn't been put in the list of group types yet
            if (currentRow != null && !groupPositions.containsKey(currentRow.length)) {
                groupPositions.put(currentRow.length, currentGroupType);
                currentGroupType++;
            }

            // Iterate through all child rows in the section
            for (int j = 1; j < section.size(); j++) {
                currentRow = section.get(j);

                // If we've never seen this child row type before
                if (!childPositions.containsKey(currentRow.length)) {
                    childPositions.put(currentRow.length, currentChildType);
                    currentChildType++;
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Counts and type maps are rebuilt before observers are notified, so the list sees the new
        // type numbers when it next asks for views.
        countRows();
        rebuildIndex();

        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return sections != null ? sections.size() : 0;
    }

    protected void countRows() {
        totalRowCount = 0;

        for (ArrayList<RowHolder> section : sections) {
            totalRowCount += section.size();
            // Null headers do not count as rows. Example: sections of sizes 3 and 2 where only the
            // second header is null give 3 + 2 - 1 = 4.
            if (section.get(0) == null) {
                totalRowCount--;
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Subtracts one for the header slot; a group index outside the list has 0 children.
        return groupPosition >= 0 && groupPosition < getGroupCount() ? sections.get(groupPosition).size() - 1 : 0;
    }

    @Override
    public RowHolder getChild(int groupPosition, int childPosition) {
        // Child positions are shifted by one past the header slot; a negative or out-of-range
        // group gives null.
        return sections != null && childPosition >= 0 && groupPosition >= 0 && groupPosition < sections.size() ?
            sections.get(groupPosition).get(childPosition + 1) : null;
    }

    @Override
    public boolean hasGroupHeader(int groupPosition) {
        // False for headerless sections and for any index outside the list. StickyScrollListener
        // relies on this when it asks about the neighbours of the first and last sections.
        return groupPosition >= 0 && groupPosition < getGroupCount() ?
            sections.get(groupPosition).get(0) != null : false;
    }

    @Override
    public int getGroupTypeCount() {
        return groupPositions.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // A section without a header reports type 0.
        return sections != null && groupPosition < getGroupCount() &&
            sections.get(groupPosition).get(0) != null ? groupPositions.get(sections.get(groupPosition).get(0).length) : 0;
    }

    @Override
    public int getChildTypeCount() {

        // Reports 1 when there are no child rows, so the child type count never drops to 0.
        return childPositions.size() > 0 ? childPositions.size() : 1;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return sections != null && groupPosition < getGroupCount() &&
            childPosition < sections.get(groupPosition).size() ?
            childPositions.get(sections.get(groupPosition).get(childPosition + 1).length) : 0;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        if (sections == null) {
            return null;
        }

        // convertView, when given, must be a ScreenCallback view from an earlier call.
        ScreenCallback holder = (ScreenCallback) convertView;
        RowHolder current = sections.get(groupPosition).get(0);

        // No header means no view; StickyScrollListener avoids this case by checking
        // hasGroupHeader first.
        if (current == null) {
            return null;
        }

        if (holder == null) {
            int layoutId = current.length;
            // Inflated with no parent; StickyScrollListener sets the layout params and measures
            // the view itself.
            holder = (ScreenCallback) activity.getLayoutInflater().inflate(activity.getResources().getLayout(layoutId), null);
        }

        if (holder != null) {
            // Runs initViews, setRow and updateAppearance on every call, whether the view is new
            // or reused.
            holder.initViews();
            holder.setRow(current);
            holder.updateAppearance();
        }

        return (View) holder;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        ScreenCallback holder = (ScreenCallback) convertView;
        RowHolder current = getChild(groupPosition, childPosition);

        if (holder == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A null child gets the plain row_null placeholder instead of a ScreenCallback view.
            if (current == null) {
                return inflater.inflate(R.layout.row_null, parent, false);
            }
            // Inflated against the parent without attaching, so it gets the parent's layout
            // params; initViews runs only for newly inflated views here.
            holder = (ScreenCallback) inflater.inflate(current.length, parent, false);
            holder.initViews();
        }

        holder.setRow(current);
        holder.updateAppearance();

        return (View) holder;
    }

    @Override
    public void onChildClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        if (rowClickListener != null) {
            // The listener gets the row itself, resolved through getChild, together with the raw
            // section and child positions.
            rowClickListener.onRowClick(getChild(groupPosition, childPosition), view, groupPosition, childPosition);
        }
    }

    @Override
    public boolean onChildLongClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        // Without a listener the long press is reported as unhandled.
        return rowClickListener != null &&
            rowClickListener.onRowLongClick(getChild(groupPosition, childPosition), view, groupPosition, childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        RowHolder row = getChild(groupPosition, childPosition);
        // Null placeholder rows and rows whose enabled flag is false cannot be selected.
        return row != null && row.enabled;
    }

    public static void applyPressedBackground(View view, int pressedColor, int fallbackColor) {
        StateListDrawable stateListDrawable = createStateDrawable(pressedColor, fallbackColor);

        // setBackground is used above API level 16; lower levels use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16) {
            view.setBackground(stateListDrawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(stateListDrawable);
        }
    }

    public static StateListDrawable createStateDrawable(int pressedColor, int backgroundColor) {
        StateListDrawable drawable = new StateListDrawable();

        // Order matters: a StateListDrawable uses the first state set that matches, and the empty
        // set matches every state, so it must come after the pressed entry.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(backgroundColor));

        return drawable;
    }
}
