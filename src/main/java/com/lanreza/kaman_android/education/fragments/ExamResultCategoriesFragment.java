/*
 * Lists one result row per exam category, and tapping a row opens ExamResultFragment for that
 * category only. studyMap and exam must be set before the list is built, because getSectionData
 * reads exam.CategoriesInfo. Both are saved and restored through PendingBundle under a fixed tag.
 */
package com.lanreza.kaman_android.education.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarState;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.ExamResultCategoryRowData;
import com.lanreza.kaman_android.rows.base.RowHolder;

import java.util.ArrayList;

public class ExamResultCategoriesFragment extends SectionListFragment implements TitleSource {
    public ModelStudyMap studyMap;
    public ModelExam exam;

    @Override
    public String getLabel() {
        return "ExamResultCategories";
    }

    @Override
    public void onPageShown(boolean resumed) {
        scrollToTopEnabled = false;
        // The title is a fixed string passed through Localizer.
        setTitle(Localizer.localize("پاسخنامه"), false);
        // The action bar is updated here because onPageShown does not call the superclass.
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onBeforeAdapter() {

    }

    @Override
    public void onRestoreState(Bundle outState) {
        // Items are queued as studyMap then exam, matching indexes 0 and 1 read back in
        // onLoadState.
        PendingBundle.getInstance().beginTag("ExamResultCategoriesFragment")
                .addItem(studyMap)
                .addItem(exam);
    }

    @Override
    public void onLoadState(Bundle inState) {
        if (PendingBundle.getInstance().restoreTag("ExamResultCategoriesFragment")) {
            Object[] items = PendingBundle.getInstance().collectItems("ExamResultCategoriesFragment");
            studyMap = (ModelStudyMap) items[0];
            exam = (ModelExam) items[1];
        }
    }

    @Override
    public void onPrepareList(LayoutInflater inflater) {

    }

    @Override
    public void onReleaseList() {

    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        RowBuilder rB = new RowBuilder();
        // All categories go into one headerless section in CategoriesInfo order, each row keyed by
        // its category id.
        rB.startSection(null);

        for (ModelExam.ExamCategoriesInfo info: exam.CategoriesInfo) {
            ExamResultCategoryRowData categoryRowData = new ExamResultCategoryRowData(info.Category.id, exam, info);
            rB.addRow(categoryRowData);
        }

        return rB.getSections();
    }

    @Override
    public void onRowClick(RowHolder r, View view, int section, int row) {
        // The cast holds because getSectionData adds only ExamResultCategoryRowData rows.
        ExamResultCategoryRowData rowData = (ExamResultCategoryRowData) r;
        ExamResultFragment examResultFragment = new ExamResultFragment();
        examResultFragment.exam = exam;
        examResultFragment.studyMap = studyMap;
        // Passing the row's category limits the result screen to that category's questions.
        examResultFragment.categoryInfo = rowData.category;
        getToolboxActivity().showItem(examResultFragment);
    }
}
