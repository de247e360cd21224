/*
 * Lists teachers as rows, keeping only those whose year and field masks pass createRow, and opens
 * a TeacherProfileFragment for the tapped teacher. Showing the page registers for Teachers events
 * and starts two loads. Stored teachers arrive as a Local event and are added with addItems.
 * Fetched ones arrive as a Synced event carrying TeacherChanges, which updateItems applies.
 * Pull-to-refresh repeats only the fetch.
 */
package com.lanreza.kaman_android.screens;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.LoadRequest;
import com.lanreza.kaman_android.education.TeacherRepository;
import com.lanreza.kaman_android.images.TeacherChanges;
import com.lanreza.kaman_android.models.ModelUserTeacher;
import com.lanreza.kaman_android.rows.TeacherRowModel;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.fragment.base.ModelListFragment;

import java.util.ArrayList;
import java.util.List;

public class TeachersListFragment extends ModelListFragment<ModelUserTeacher, TeacherRowModel> implements SwipeRefreshLayout.OnRefreshListener, TitleSource, ActionListener {

    @Override
    public String getLabel() {
        return "Teachers List";
    }

    @Override
    public void onPageShown(boolean resumed) {
        // The listener is registered before both loads so their events are delivered. onPageHidden
        // removes it.
        ListenerRegistry.getInstance().addListener(FeatureType.Teachers, this);
        TeacherRepository.getInstance().loadTeachersFromDb();
        TeacherRepository.getInstance().fetchTeachers();

        setFooter("actionbar_back_white", true);
        setSubtitle("actionbar_settings_white", true);
        getToolboxActivity().setRefreshListener(this);

        super.onPageShown(resumed);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Teachers, this);
        super.onPageHidden();
    }

    @Override
    public void onBeforeAdapter() {
        super.onBeforeAdapter();
    }

    @Override
    public TeacherRowModel createRow(ModelUserTeacher model) {
        // A row is made only when both masks share at least one bit with the given ids. For
        // example, ViewYear 0b0110 & profileYear 0b0010 = 2 passes; 0b0100 & 0b0010 = 0 does not.
        // Filtered teachers return null.
        if ((model.Teacher.ViewYear & profileYear) != 0 && (model.Teacher.ViewField & profileField) != 0) {
            // The row is keyed by the teacher's ID.
            return new TeacherRowModel(model.ID, model);
        }
        return null;
    }

    @Override
    public void setRows(ArrayList<RowHolder> slice, boolean animate) {
    }

    @Override
    public void onRowClick(RowHolder row, View item, int index, int section) {
        if (row != null) {
            // itemsById is looked up by the row's startIndex, and a key with no teacher does
            // nothing. The profile page receives the teacher model itself, plus this list's
            // background color and white text.
            ModelUserTeacher model = itemsById.get(row.startIndex);
            if (model != null) {
                TeacherProfileFragment fragment = new TeacherProfileFragment();
                fragment.teacher = model;
                fragment.setTextColor(Color.WHITE).setBackgroundColor(backgroundColor);
                getToolboxActivity().showItem(fragment);
            }
        }
    }

    //******************** OnRefreshListener ********************\\

    @Override
    public void onRefresh() {
        // Only the remote fetch is repeated; its result returns through the Synced branch of
        // onEvent.
        TeacherRepository.getInstance().fetchTeachers();
    }

    //******************** Events ********************\\

    @Override
    public void onEvent(FeatureType feature, int eventType, Object argument) {
        if (feature == FeatureType.Teachers) {
            // Local carries a plain list of teachers. Synced carries TeacherChanges, whose change
            // set and teacher list are passed to updateItems together.
            if (eventType == LoadRequest.Local.getValue()) {
                addItems((List<ModelUserTeacher>)argument);
            } else if (eventType == LoadRequest.Synced.getValue()) {
                TeacherChanges changes = (TeacherChanges)argument;
                updateItems(changes.teacherChanges, changes.teachers);
            }
        }
    }
}
