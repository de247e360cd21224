/*
 * Builds its list in onCreate from exam, answerIndexes and questionsPerRow, so all three must be
 * settled before then. questionsPerRow is widened in onAttach, and a fragment is attached before
 * onCreate runs. onCreateDialog wraps the list in an AlertDialog. Each ExamListRowData is given
 * this dialog as its ExamListListener, so a tapped counter reaches onQuestionSelected.
 */
package com.lanreza.kaman_android.education.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AbsListView;

import com.lanreza.kaman_android.activity.toolbox.KamanCoreActivity;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.fragment.base.OnRowClickListener;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListLayout;
import com.lanreza.kaman_android.fragment.base.SectionedAdapter;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.rows.ExamListListener;
import com.lanreza.kaman_android.rows.ExamListRow;
import com.lanreza.kaman_android.rows.ExamListRowData;
import com.lanreza.kaman_android.rows.ExamHeaderRow2;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.ExamCounterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog listing an exam's questions as counter rows that carry answerIndexes. Picking a counter
 * reports the question to listener, then calls dismiss().
 */
public class ExamQuestionsDialog extends DialogFragment
        implements AbsListView.OnScrollListener, TitleSource, OnRowClickListener, ExamListListener {
    protected SectionListLayout listView;
    protected SectionedAdapter adapter;
    public ModelExam exam;
    /**
     * Handed unchanged to every counter row built by buildSections.
     */
    public HashMap<Integer, Integer> answerIndexes;
    public ExamQuestionListener listener;
    /**
     * Read only by buildSections. Changing it after onCreate does not reflow rows that are already
     * built.
     */
    public int questionsPerRow = 4;

    @Override
    public String getLabel() {
        return "ExamQuestionsList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per instance, in onCreate, so later changes to exam or answerIndexes are not
        // reflected.
        adapter = new SectionedAdapter(getActivity(), buildSections());
        adapter.rowClickListener = this;

        if (adapter.sections.size() == 1 && adapter.sections.get(0).size() == 1) {
            adapter.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Wider rows in the two-pane layout
        if (((KamanCoreActivity) activity).isTwoPane())
            questionsPerRow = 8;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The list view is created once per instance and reused if onCreateDialog runs again,
        // keeping its adapter and scroll listener.
        if (listView == null) {
            listView = new SectionListLayout(getActivity());
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this);
            listView.setBackgroundColor(Color.WHITE);
        }
        builder.setView(listView);

        return builder.create();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * Uses the same layout as ExamListFragment's sections, but with questionsPerRow counters per
     * row and answerIndexes attached. With 8 per row, a category of 20 questions starting at index
     * 5 gives rows at 5, 13 and 21 holding 8, 8 and 4.
     */
    public ArrayList<ArrayList<RowHolder>> buildSections() {
        ModelExam exam = this.exam;
        RowBuilder rowBuilder = new RowBuilder();
        // Category headers appear only when there is more than one category. Otherwise there is
        // one headerless section colored by the first category.
        if (exam.CategoriesInfo.size() > 1) {
            for(ModelExam.ExamCategoriesInfo info: exam.CategoriesInfo) {
                rowBuilder.startSection(new ExamHeaderRow2(0, info.Category));
                int rowCount = (int) Math.ceil((double) info.CategoryQuestionsCount / (double) questionsPerRow);
                for (int i = 0; i < rowCount; i++) {
                    rowBuilder.addRow(new ExamListRowData(0, exam.Questions,
                            info.StartCategoryIndex + (i * questionsPerRow),
                            i == rowCount - 1 ? info.CategoryQuestionsCount - (i * questionsPerRow) : questionsPerRow,
                            info.Category.color, this, answerIndexes));
                }
            }
        } else {
            rowBuilder.startSection(null);
            // Example: 10 questions at 4 per row gives ceil(2.5) = 3 rows starting at 0, 4 and 8,
            // holding 4, 4 and 2.
            int rowCount = (int) Math.ceil((double) exam.Questions.length / (double) questionsPerRow);
            int qColor = exam.CategoriesInfo.get(0).Category.color;
            for (int i = 0; i < rowCount; i++)
                rowBuilder.addRow(new ExamListRowData(0, exam.Questions, i * questionsPerRow,
                        i == rowCount - 1 ? exam.Questions.length - (i * questionsPerRow) : questionsPerRow,
                        qColor, this, answerIndexes));
        }
        return rowBuilder.getSections();
    }

    @Override
    public void onRowClick(RowHolder arg0, View arg1, int arg2, int arg3) {
    }

    @Override
    public boolean onRowLongClick(RowHolder arg0, View arg1, int arg2, int arg3) {
        return false;
    }

    @Override
    public void onQuestionSelected(ExamListRow row, ExamCounterView view, ModelQuestion question) {
        // listener is optional; dismiss() is called whether or not it is set.
        if (listener != null)
            listener.onQuestionSelected(question);

        // The dialog closes after every pick, so only one question can be chosen per showing.
        dismiss();
    }
}
