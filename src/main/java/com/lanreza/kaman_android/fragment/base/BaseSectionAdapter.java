package com.lanreza.kaman_android.fragment.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Lays sections out as one flat list. Each section takes one position for its header, when it has
 * one, followed by one position per child. Header view types come first, then the child view
 * types. Section headers are not clickable; child clicks are passed on as section and child index.
 */
public abstract class BaseSectionAdapter extends BaseAdapter {

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract boolean hasGroupHeader(int groupPosition);

    public abstract int getGroupType(int groupPosition);

    public abstract int getGroupTypeCount();

    public abstract int getChildType(int groupPosition, int childPosition);

    public abstract int getChildTypeCount();

    public abstract boolean isChildSelectable(int groupPosition, int childPosition);

    public abstract void onChildClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id);

    public abstract boolean onChildLongClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id);

    /**
     * Positions taken by a section: its header, if any, plus its children.
     */
    private int getSectionSize(int groupPosition) {
        return (hasGroupHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition);
    }

    /**
     * Section holding the given adapter position, or -1 when no section holds it.
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int end = start + getSectionSize(i);
            if (position >= start && position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /**
     * Child index of the given adapter position within its section. A header position, or one
     * that no section holds, gives -1.
     */
    public int getPositionInSection(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            int end = start + getSectionSize(i);
            if (position >= start && position < end) {
                return position - start - (hasGroupHeader(i) ? 1 : 0);
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getSectionForPosition(position) >= 0 && getPositionInSection(position) == -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += getSectionSize(i);
        }
        return count;
    }

    /**
     * The child row at the position, or null for a header.
     */
    @Override
    public Object getItem(int position) {
        int childPosition = getPositionInSection(position);
        return childPosition >= 0 ? getChild(getSectionForPosition(position), childPosition) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getGroupView(section, convertView, parent);
        }
        return getChildView(section, getPositionInSection(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getGroupType(section);
        }
        return getGroupTypeCount() + getChildType(section, getPositionInSection(position));
    }

    @Override
    public int getViewTypeCount() {
        return getGroupTypeCount() + getChildTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int childPosition = getPositionInSection(position);
        return childPosition >= 0 && isChildSelectable(getSectionForPosition(position), childPosition);
    }

    /**
     * Called with the list's raw position, which counts the list's own header views first.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= ((ListView) parent).getHeaderViewsCount();
        // A tap on the list's own header view (e.g. StudyMapFragment's purchase button) is passed
        // on with no row: getChild gives null for a negative child index.
        if (position < 0) {
            onChildClick(parent, view, -1, -1, id);
            return;
        }
        int childPosition = getPositionInSection(position);
        if (childPosition >= 0) {
            onChildClick(parent, view, getSectionForPosition(position), childPosition, id);
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position -= ((ListView) parent).getHeaderViewsCount();
        int childPosition = getPositionInSection(position);
        return childPosition >= 0 &&
            onChildLongClick(parent, view, getSectionForPosition(position), childPosition, id);
    }
}
