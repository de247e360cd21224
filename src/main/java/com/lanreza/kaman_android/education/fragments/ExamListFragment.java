/*
 * Shows a study map's exam as a header title view above rows of question counters, grouped by
 * category when there is more than one. The exam is either set by the caller or, when exam is
 * null, loaded by ExamRepository, which calls onLoaded once this fragment is registered as its
 * listener. populateSections then builds the rows, stores the exam and adds the header. The
 * header's actions go through ExamListActions, and the exam callback sets showResultPending, which
 * the next onPageShown turns into a result screen. studyMap and exam survive recreation through
 * PendingBundle, under a tag keyed by the study map ID.
 */
package com.lanreza.kaman_android.education.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.PendingBundle;
import com.lanreza.kaman_android.core.types.ExerciseType;
import com.lanreza.kaman_android.core.types.VisitState;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.education.ExamRepository;
import com.lanreza.kaman_android.education.ListCallback;
import com.lanreza.kaman_android.education.StudymapRepository;
import com.lanreza.kaman_android.fragment.base.ModelListFragment;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.ViewMode;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelQuestion;
import com.lanreza.kaman_android.models.ModelStudyMap;
import com.lanreza.kaman_android.rows.ExamHeaderRow2;
import com.lanreza.kaman_android.rows.ExamListListener;
import com.lanreza.kaman_android.rows.ExamListRow;
import com.lanreza.kaman_android.rows.ExamListRowData;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.ExamCounterView;
import com.lanreza.kaman_android.rows.custom_views.ExamTitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExamListFragment extends ModelListFragment<ModelExam, ExamListRowData> implements ListCallback<ModelExam>, TitleSource, ExamListListener {
    public ModelStudyMap studyMap;
    public ModelExam exam;
    public ExamTitleView titleView;
    /**
     * Keeps addTitleView from adding the header more than once. It is reset whenever the list or
     * adapter is rebuilt.
     */
    protected boolean titleAdded;
    /**
     * Set by ExamResultListener when the exam screen reports acceptance. It is cleared when a new
     * exam starts or the results are shown.
     */
    protected boolean showResultPending;
    /**
     * Set only in two-pane mode and held weakly, so a still-living exam fragment can jump to
     * another question instead of a new one being created.
     */
    protected WeakReference<ExamFragment> detailsFragment;

    @Override
    public String getLabel() {
        return "ExamList";
    }

    @Override
    public void onPageShown(boolean resumed) {
        scrollToTopEnabled = false;
        setTitle(Localizer.localize(studyMap.Title), false);

        // Register before asking for a load so the results reach onLoaded; onPageHidden removes the
        // listener again.
        ExamRepository.getInstance().setListener(this);
        // If the exam is already known, a resumed page rebuilds its sections from it. Otherwise
        // the exam is loaded and populateSections runs later from onLoaded.
        if (exam != null) {
            addTitleView();

            if (resumed)
                populateSections(exam);

            refreshSections();
        } else {
            ExamRepository.getInstance().loadExamsForStudyMap(studyMap);
        }

        if (showResultPending)
            showResultFragment();

        super.onPageShown(resumed);
    }

    @Override
    public void onPageHidden() {
        ExamRepository.getInstance().clearListener(this);
    }

    @Override
    public void onRestoreState(Bundle outState) {
        // The study map ID goes into the bundle so onLoadState can rebuild the same tag. The items
        // are queued as studyMap then exam, and onLoadState reads them back as items 0 and 1.
        String tag = "ExamListFragment" + studyMap.ID;
        outState.putInt("StudyID", studyMap.ID);
        PendingBundle.getInstance().beginTag(tag)
                .addItem(studyMap)
                .addItem(exam);
    }

    @Override
    public void onLoadState(Bundle inState) {
        String tag = "ExamListFragment" + inState.getInt("StudyID");
        // If nothing is pending under the tag, both fields keep their current values.
        if (PendingBundle.getInstance().restoreTag(tag)) {
            Object[] items = PendingBundle.getInstance().collectItems(tag);
            studyMap = (ModelStudyMap) items[0];
            exam = (ModelExam) items[1];
        }
    }

    @Override
    public void onReleaseList() {
        // The header belonged to the released list, so the next onPrepareList has to inflate a new
        // one.
        titleAdded = false;
        titleView = null;
    }

    @Override
    public void setRows(ArrayList rows, boolean dataChanged) {

    }

    @Override
    public void onBeforeAdapter() {
        titleAdded = false;
    }

    @Override
    public void onPrepareList(LayoutInflater inflater) {
        titleAdded = false;
        // Question picks arrive through onQuestionSelected from the counter rows, not through
        // onRowClick.
        listLayout.setDivider(null, 0);
        listLayout.setEnabled(false);
        // Does nothing while exam is still null; populateSections adds the header once the exam
        // arrives.
        addTitleView();
    }

    @Override
    public void onRowClick(RowHolder row, View view, int section, int position) {

    }

    @Override
    public ExamListRowData createRow(ModelExam argument) {
        return null;
    }

    @Override
    public void onLoaded(List<ModelExam> results) {
        populateSections(results.get(0));
    }

    protected void populateSections(ModelExam exam) {
        RowBuilder rowBuilder = new RowBuilder();
        // An exam of this type that has not been viewed yet gets a single empty section, so only
        // the header is shown.
        if (exam.ViewCounter <= 0 && exam.Type == ExerciseType.Azmayeshi.getValue()) {
            rowBuilder.startSection(null);
        } else if (exam.CategoriesInfo.size() > 1) {
            for(ModelExam.ExamCategoriesInfo info: exam.CategoriesInfo) {
                rowBuilder.startSection(new ExamHeaderRow2(0, info.Category));
                // Four question counters per row; the last row takes the remainder
                int rowCount = (int) Math.ceil((double) info.CategoryQuestionsCount / (double) 4);
                for (int i = 0; i < rowCount; i++) {
                    rowBuilder.addRow(new ExamListRowData(0, exam.Questions,
                        info.StartCategoryIndex + (i * 4),
                        i == rowCount - 1 ? info.CategoryQuestionsCount - (i * 4) : 4, info.Category.color, this));
                }
            }
        } else {
            rowBuilder.startSection(null);
            int rowCount = (int) Math.ceil((double) exam.Questions.length / (double) 4);
            // The color comes from the only category, or light gray when CategoriesInfo is empty.
            int qColor = exam.CategoriesInfo.size() == 1 ? exam.CategoriesInfo.get(0).Category.color : Color.LTGRAY;
            for (int i = 0; i < rowCount; i++)
                rowBuilder.addRow(new ExamListRowData(0, exam.Questions, i * 4,
                        i == rowCount - 1 ? exam.Questions.length - (i * 4) : 4, qColor, this));
        }
        adapter.sections = rowBuilder.getSections();
        // The exam is stored before addTitleView runs, because addTitleView adds nothing while
        // exam is null.
        this.exam = exam;
        addTitleView();
        refreshSections();
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onQuestionSelected(ExamListRow row, ExamCounterView view, ModelQuestion question) {
        // An exam fragment that is still alive and showing Details just jumps to the question.
        // Otherwise a new ExamFragment opens at that question's index.
        if (detailsFragment != null && detailsFragment.get() != null &&
                detailsFragment.get().getActionBarContent() == ViewMode.Details) {
            detailsFragment.get().showQuestion(exam.getQuestionIndex(question));
        } else {
            ExamFragment examFragment = new ExamFragment();
            examFragment.exam = exam;
            examFragment.studyMap = studyMap;
            examFragment.resumeIndex = exam.getQuestionIndex(question);
            getToolboxActivity().setItemAt(examFragment, 0, true);

            if (getToolboxActivity().isTwoPane())
                detailsFragment = new WeakReference<>(examFragment);
        }
    }

    protected void showResultFragment() {
        showResultPending = false;
        // A single category goes straight to ExamResultFragment. Several categories are first
        // listed in ExamResultCategoriesFragment, whose row click opens ExamResultFragment for one
        // category.
        if (exam.CategoriesInfo.size() == 1) {
            ExamResultFragment examResultFragment = new ExamResultFragment();
            examResultFragment.studyMap = studyMap;
            examResultFragment.exam = exam;
            examResultFragment.setBackgroundColor(getBackgroundColor());
            examResultFragment.setTextColor(getTextColor());

            getToolboxActivity().showItem(examResultFragment);
        } else {
            ExamResultCategoriesFragment examResultFragment = new ExamResultCategoriesFragment();
            examResultFragment.exam = exam;
            examResultFragment.studyMap = studyMap;
            examResultFragment.setBackgroundColor(getBackgroundColor());
            examResultFragment.setTextColor(getTextColor());

            getToolboxActivity().showItem(examResultFragment);
        }
    }

    protected boolean addTitleView() {
        // Returns true only when a header was added by this call. It returns false if a header is
        // already there, the list is not prepared yet, or no exam is known.
        if (!titleAdded && listLayout != null && exam != null) {
            titleView = (ExamTitleView) getLayoutInflater((Bundle) null).inflate(R.layout.view_exam_title, listLayout.getHeaderViewParent(), false);
            titleView.bindExam(exam, new ExamListActions(this));
            listLayout.addHeaderView(titleView);
            titleAdded = true;
            return true;
        }
        return false;
    }

    // Marks the study map as visited once the exam has been viewed
    protected void refreshViewCount() {
        // A ViewCounter of zero or below leaves the visit state unchanged.
        if (exam.ViewCounter > 0) {
            StudymapRepository.getInstance().setVisitStatus(studyMap, VisitState.Old.getValue());
            // Refreshes the study map's view only when one is attached, so it shows the new visit
            // state.
            if (studyMap.ViewDataSource != null && studyMap.ViewDataSource.isAttached())
                studyMap.ViewDataSource.getView().refresh();
        }
    }
}
