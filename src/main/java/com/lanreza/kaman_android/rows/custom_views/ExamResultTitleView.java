/*
 * Shows an exam's score summary in a LinearLayout whose children carry the nc_exam_result_view
 * ids. Both public entry points first look up the child TextViews and tally correct and wrong
 * answers over a range of questions. They then compute a penalized percentage and a plain one, and
 * hand all counts to showScores for display. showExamResult covers every question, and
 * showCategoryResult covers only the slice that starts at the category's start index.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.models.ModelExam;
import com.lanreza.kaman_android.models.ModelExam.ExamCategoriesInfo;
import com.lanreza.kaman_android.models.ModelQuestion;

public class ExamResultTitleView extends LinearLayout {
    protected TextView percentValueView;
    protected TextView percentNoNegativeView;
    protected TextView percentNoNegativeLabel;
    protected TextView questionsCountView;
    protected TextView correctCountView;
    protected TextView wrongCountView;
    protected TextView noAnswerCountView;


    public ExamResultTitleView(Context c) {
        super(c);
    }

    public ExamResultTitleView(Context c, AttributeSet a) {
        super(c, a);
    }

    /**
     * Runs at the start of each show method, so the child views must already be inflated for the
     * setText calls that follow.
     */
    protected void bindViews() {
        percentValueView = (TextView) findViewById(R.id.nc_exam_result_view_percent_value);
        percentNoNegativeView = (TextView) findViewById(R.id.nc_exam_result_view_percent_nonegative);
        percentNoNegativeLabel = (TextView) findViewById(R.id.nc_exam_result_view_percent_nonegative_string);
        questionsCountView = (TextView) findViewById(R.id.nc_exam_result_view_questions_count);
        correctCountView = (TextView) findViewById(R.id.nc_exam_result_view_correct_count);
        wrongCountView = (TextView) findViewById(R.id.nc_exam_result_view_wrong_count);
        noAnswerCountView = (TextView) findViewById(R.id.nc_exam_result_view_no_answer_count);

        // The label text goes through the Localizer before display.
        percentNoNegativeLabel.setText(LocalizationUtils.Localizer.localize("\u0628\u062f\u0648\u0646 \u0627\u062d\u062a\u0633\u0627\u0628 \u0646\u0645\u0631\u0647 \u0645\u0646\u0641\u06cc"));
    }

    /**
     * Percentages are shown with two decimals after a prefix sign, so 51.666 becomes 51.67.
     */
    protected void showScores(int questionsCnt, int correctCnt, int wrongCnt, float perc, float percWithoutNeg) {
        percentValueView.setText(" \u066a" + String.format("%.2f", perc));
        // With no wrong answers in a non-empty set the two values are equal, so the extra
        // percentage and its label are hidden but keep their space.
        if (percWithoutNeg != perc) {
            percentNoNegativeView.setText(" \u066a" + String.format("%.2f", percWithoutNeg));
            percentNoNegativeView.setVisibility(VISIBLE);
            percentNoNegativeLabel.setVisibility(VISIBLE);
        } else {
            percentNoNegativeView.setVisibility(INVISIBLE);
            percentNoNegativeLabel.setVisibility(INVISIBLE);
        }

        questionsCountView.setText(StudyDataUtils.fromSetLabel(questionsCnt));
        correctCountView.setText(StudyDataUtils.correctAnswerCountLabel(correctCnt));
        wrongCountView.setText(StudyDataUtils.wrongAnswerCountLabel(wrongCnt));
        // The unanswered count is the remainder, so 20 questions with 12 correct and 5 wrong show
        // 3. When nothing remains the view is made INVISIBLE, not GONE.
        if (wrongCnt + correctCnt < questionsCnt) {
            noAnswerCountView.setText(StudyDataUtils.unansweredCountLabel(questionsCnt - (wrongCnt + correctCnt)));
            noAnswerCountView.setVisibility(VISIBLE);
        } else
            noAnswerCountView.setVisibility(INVISIBLE);
    }

    public void showCategoryResult(ModelExam exam, ExamCategoriesInfo categoriesInfo) {
        this.bindViews();

        // Counts are kept as floats so the percentage divisions below are not integer divisions.
        float questionsCnt = categoriesInfo.CategoryQuestionsCount;
        float correctCnt = 0;
        float wrongCnt = 0;
        // Only the category's slice of exam.Questions is scanned: CategoryQuestionsCount entries
        // from StartCategoryIndex, so that range must lie inside the array.
        for (int i = 0; i < questionsCnt; i++) {
            ModelQuestion question = exam.Questions[categoriesInfo.StartCategoryIndex + i];
            // A LastAnswer of zero or less is neither correct nor wrong, so showScores reports it
            // as unanswered. Any other value is correct only when it equals Answer.
            if (question.LastAnswer > 0) {
                if (question.LastAnswer == question.Answer)
                    correctCnt++;
                else
                    wrongCnt++;
            }
        }

        // Compute scores
        int scaledOnThree = 3; //We want to scale down to 3 for calculating the score
        // Each wrong answer cancels a third of a correct one: 12 correct and 5 wrong out of 20
        // give (36 - 5) / 60 * 100 = 51.67, against 60 without the penalty. The result goes
        // negative when wrong answers exceed three times the correct ones, and zero questions
        // yield NaN.
        float perc = (scaledOnThree * correctCnt - wrongCnt) / (scaledOnThree * questionsCnt) * 100;
        float percWithoutNeg = (correctCnt / questionsCnt) * 100;
        showScores((int) questionsCnt, (int) correctCnt, (int) wrongCnt, perc, percWithoutNeg);
    }

    public void showExamResult(ModelExam exam) {
        this.bindViews();

        float questionsCnt = exam.Questions.length;
        float correctCnt = 0;
        float wrongCnt = 0;
        // Same tally as showCategoryResult, but over every question in the exam.
        for (ModelQuestion question : exam.Questions) {
            if (question.LastAnswer > 0) {
                if (question.LastAnswer == question.Answer)
                    correctCnt++;
                else
                    wrongCnt++;
            }
        }

        // Compute scores
        int scaledOnThree = 3; //We want to scale down to 3 for calculating the score
        float perc = (scaledOnThree * correctCnt - wrongCnt) / (scaledOnThree * questionsCnt) * 100;
        float percWithoutNeg = (correctCnt / questionsCnt) * 100;
        showScores((int) questionsCnt, (int) correctCnt, (int) wrongCnt, perc, percWithoutNeg);
    }
}
