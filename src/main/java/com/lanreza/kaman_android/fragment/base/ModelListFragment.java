/*
 * Base for list screens that turn model items into rows: subclasses supply createRow and setRows,
 * and this class appends rows to a section. It keeps an ID-to-item map and links each item to its
 * row through ViewDataSource, so later updates change that row in place. onBeforeAdapter must run
 * before items are added, because it creates the map. loadSettings reloads profile values from
 * UserSession before rows are created.
 */
package com.lanreza.kaman_android.fragment.base;

import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.core.types.PublishState;
import com.lanreza.kaman_android.models.ModelCore;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ModelListFragment<T extends ModelCore, Y extends RowHolder> extends SectionListFragment
{
    protected int profileYear;
    protected int profileField;
    protected int gender;
    protected int exams;
    protected int environment;
    protected HashMap<Integer, T> itemsById;

    @Override
    public void onPageShown(boolean resumed)
    {
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onBeforeAdapter()
    {
        itemsById = new HashMap<>();
    }

    public void loadSettings()
    {
        UserSession ses = UserSession.getInstance();
        profileYear = ses.getProfileYear();
        profileField = ses.getProfileField();
        gender = ses.getGender();
        exams = ses.getExams();
        // Gives Sandbox only for a logged-in sandbox user: logged out gives Published, logged in
        // with isSandbox true gives Sandbox, otherwise Published.
        environment = !ses.isLoggedIn() ?
                PublishState.Published.getValue() :
                ses.getUser().isSandbox() ?
                PublishState.Sandbox.getValue() :
                PublishState.Published.getValue();
    }

    public abstract Y createRow(T item);

    protected boolean addItems(List<T> items)
    {
        return addItemsToSection(items, 0);
    }

    protected boolean addItemsToSection(List<T> items, int section)
    {
        boolean updated = false;

        ArrayList<RowHolder> rows = getSections().get(section);
        // Adds only when the section holds a single entry, such as the header it starts with; a
        // section already filled is left alone and false is returned.
        if (rows.size() == 1) {
            loadSettings();
            for (T item : items) {
                Y row = createRow(item);
                // A null row from createRow means the item is neither shown nor tracked in the
                // map.
                if (row != null) {
                    item.ViewDataSource = row;
                    itemsById.put(item.ID, item);
                    rows.add((Y) row);
                }
            }

            // init is true here and false when called from updateItemsInSection.
            setRows(rows, true);
            refreshSections();
            updated = true;
        }

        return updated;
    }

    public abstract void setRows(ArrayList<RowHolder> rows, boolean init);

    protected boolean updateItems(List<T> oldItems, List<T> newItems) {
        return updateItemsInSection(oldItems, newItems, 0);
    }

    protected boolean updateItemsInSection(List<T> oldItems, List<T> newItems, int section)
    {
        boolean updated = false;

        ArrayList<RowHolder> rows = getSections().get(section);
        loadSettings();

        if (newItems != null && newItems.size() > 0) {
            for (T item : newItems) {
                // An item already in the map is updated in place. Its model takes the new values
                // and its row copies the fresh row, redrawn only if attached, and this alone does
                // not mark the list updated.
                T existingItem = itemsById.get(item.ID);
                Y row = createRow(item);
                if (row != null) {
                    if (existingItem != null) {
                        existingItem.ApplyUpdatesFromModel(item);
                        existingItem.ViewDataSource.copyFrom(row);
                        if (existingItem.ViewDataSource.isAttached())
                            existingItem.ViewDataSource.getView().refresh();
                    } else {
                        item.ViewDataSource = row;
                        itemsById.put(item.ID, item);
                        rows.add((Y) row);
                        updated = true;
                    }
                } else {
                    // When createRow returns null for a known item, the item is dropped from the
                    // map and its row from the section.
                    if (existingItem != null) {
                        itemsById.remove(existingItem.ID);
                        rows.remove(existingItem.ViewDataSource);
                        existingItem.ViewDataSource = null;
                        updated = true;
                    }
                }
            }
        }

        // Old items are appended without checking the map, and any non-empty list marks the
        // section updated.
        if (oldItems != null && oldItems.size() > 0) {
            for (T item : oldItems) {
                Y row = createRow(item);
                if (row != null) {
                    item.ViewDataSource = row;
                    itemsById.put(item.ID, item);
                    rows.add((Y) row);
                }
            }
            updated = true;
        }

        if (updated) {
            setRows(rows, false);
            refreshSections();
        }

        return updated;
    }
}
