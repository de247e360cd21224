/*
 * Shows the answer sheet of a finished exam under a summary header view: one row per question,
 * either the whole exam or one category's slice. getSectionData builds the rows, and addHeaderView
 * inflates the header at most once per list, guarded by headerAdded, which the list and adapter
 * callbacks reset. onRestoreState and onLoadState carry studyMap, exam and categoryInfo through
 * PendingBundle under a fixed tag. Tapping a row reopens the exam in ExamFragment at that
 * question, and the question listener updates the question's badge through ExamRepository.
 */
package com.lanreza.kaman_android.education.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.education.ExamRepository;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.ExamResultQuestionListener;
import com.lanreza.kaman_android.rows.ExamResultQuestionRow;
import com.lanreza.kaman_android.rows.ExamResultQuestionRowData;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.ExamResultTitleView;

import java.util.ArrayList;

public class ExamResultFragment extends SectionListFragment implements TitleSource, ExamResultQuestionListener {
    public ModelExam exam;
    public ModelExam.ExamCategoriesInfo categoryInfo;
    /**
     * True once the header view is in the list. It blocks a second header, and it is cleared
     * whenever the adapter or list is rebuilt or released.
     */
    protected boolean headerAdded;
    public ModelStudyMap studyMap;

    public ExamResultFragment() {
        this.headerAdded = false;
    }

    @Override
    public String getLabel() {
        return "ExamResult";
    }

    @Override
    public void onPageShown(boolean resumed) {
        this.scrollToTopEnabled = false;
        // Without categoryInfo the fixed title is used. With it, the page takes the category's
        // title and colours.
        if (this.categoryInfo == null) {
            setTitle(Localizer.localize("\u067e\u0627\u0633\u062e\u0646\u0627\u0645\u0647"), false);
        } else {
            setTitle(this.categoryInfo.Category.title, false);
            setTextColor(Color.WHITE);
            setBackgroundColor(this.categoryInfo.Category.color);
        }
        // The header and rows both need the exam. Without one, only the action bar is updated.
        if (this.exam != null) {
            addHeaderView();
            refreshSections();
        }
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onBeforeAdapter() {
        this.headerAdded = false;
    }

    @Override
    public void onRestoreState(Bundle outstate) {
        // Items are added in the order studyMap, exam, categoryInfo. onLoadState reads them back
        // by position, so both methods must change together.
        PendingBundle.getInstance().beginTag("ExamResultFragment").addItem(this.studyMap).addItem(this.exam).addItem(this.categoryInfo);
    }

    @Override
    public void onLoadState(Bundle savedInstanceState) {
        // The fields are overwritten only when restoreTag returns true.
        if (PendingBundle.getInstance().restoreTag("ExamResultFragment")) {
            Object[] items = PendingBundle.getInstance().collectItems("ExamResultFragment");
            this.studyMap = (ModelStudyMap) items[0];
            this.exam = (ModelExam) items[1];
            this.categoryInfo = (ModelExam.ExamCategoriesInfo) items[2];
        }
    }

    @Override
    public void onPrepareList(LayoutInflater inflater) {
        this.headerAdded = false;
        addHeaderView();
    }

    @Override
    public void onReleaseList() {
        this.headerAdded = false;
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        RowBuilder rowBuilder = new RowBuilder();
        rowBuilder.startSection(null);
        int index;
        if (this.categoryInfo == null) {
            for (ModelQuestion question : this.exam.Questions) {
                rowBuilder.addRow(new ExamResultQuestionRowData(question.ID, question, this));
            }
        } else {
            // A category's questions are a contiguous run of exam.Questions. Example: with
            // StartCategoryIndex 10 and CategoryQuestionsCount 5, indices 10 to 14 are listed.
            for (index = 0; index < this.categoryInfo.CategoryQuestionsCount; index++) {
                ModelQuestion question = this.exam.Questions[this.categoryInfo.StartCategoryIndex + index];
                rowBuilder.addRow(new ExamResultQuestionRowData(question.ID, question, this));
            }
        }
        // This is called again in case the list layout now exists. headerAdded keeps a repeated
        // call from adding a second header.
        addHeaderView();
        return rowBuilder.getSections();
    }

    @Override
    public void onRowClick(RowHolder rowModel, View view, int groupId, int index) {
        if (rowModel != null) {
            ModelQuestion question = ((ExamResultQuestionRowData) rowModel).question;
            ExamFragment fragment = new ExamFragment();
            // The index is the question's position in the whole exam, not within the category
            // slice.
            fragment.resumeIndex = this.exam.getQuestionIndex(question);
            fragment.exam = this.exam;
            fragment.studyMap = this.studyMap;
            getToolboxActivity().setItemAt(fragment, 0, true);
        }
    }

    protected boolean addHeaderView() {
        // Returns false without inflating if the header is already present, the list layout does
        // not exist yet, or there is no exam.
        if (this.headerAdded || this.listLayout == null || this.exam == null) {
            return false;
        }
        // The view is inflated against the header parent for its layout params but is not
        // attached. addHeaderView attaches it below.
        ExamResultTitleView view = (ExamResultTitleView) getLayoutInflater((Bundle) null).inflate(R.layout.view_exam_result_title, this.listLayout.getHeaderViewParent(), false);
        if (this.categoryInfo == null) {
            view.showExamResult(this.exam);
        } else {
            view.showCategoryResult(this.exam, this.categoryInfo);
        }
        this.headerAdded = true;
        this.listLayout.addHeaderView(view);
        return true;
    }

    @Override
    public void onQuestionClick(ExamResultQuestionRow row, ExamResultQuestionRowData data) {
        // toggles the question's bookmark badge
        if (data.question.Badge > 0) {
            // Any positive badge becomes 0, and 0 or a negative value becomes 1.
            ExamRepository.getInstance().setQuestionBadge(data.question, 0);
        } else {
            ExamRepository.getInstance().setQuestionBadge(data.question, 1);
        }
        row.refresh();
    }
}
