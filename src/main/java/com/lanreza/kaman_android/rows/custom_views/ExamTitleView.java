/*
 * Fills an exam header with the question count, the duration, and start and result buttons, then
 * attaches touch listeners that forward to an ExamTitleListener. bindExam looks up its children by
 * id on each call, so it must run after the layout is inflated. Before choosing the button texts
 * it hides the result button, so a reused view does not keep showing it for an exam that never
 * sets it visible.
 */
package com.lanreza.kaman_android.rows.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.core.LocalizationUtils;
import com.lanreza.kaman_android.core.types.ExerciseType;
import com.lanreza.kaman_android.models.ModelExam;

public class ExamTitleView extends LinearLayout {
    protected Button startButton;
    protected Button resultButton;
    protected TextView totalCountView;
    protected TextView totalTimeView;
    protected TextView totalTimeLabel;
    protected TextView totalCountLabel;


    public ExamTitleView(Context c) {
        super(c);
    }

    public ExamTitleView(Context c, AttributeSet a) {
        super(c, a);
    }

    public void bindExam(ModelExam exam, ExamTitleListener listener) {
        startButton = (Button) findViewById(R.id.nc_exam_view_start);
        resultButton = (Button) findViewById(R.id.nc_exam_view_result);
        totalTimeView = (TextView) findViewById(R.id.nc_exam_view_total_time);
        totalCountView = (TextView) findViewById(R.id.nc_exam_view_total_count);
        totalTimeLabel = (TextView) findViewById(R.id.nc_exam_view_total_time_string);
        totalCountLabel = (TextView) findViewById(R.id.nc_exam_view_total_count_string);


        totalCountLabel.setText(LocalizationUtils.Localizer.localize("\u0633\u0648\u0627\u0644"));
        totalTimeLabel.setText(LocalizationUtils.Localizer.localize("\u062f\u0642\u06cc\u0642\u0647 \u0632\u0645\u0627\u0646"));
        // Appending an empty string turns the numbers into text for setText.
        totalCountView.setText(exam.Questions.length + "");
        totalTimeView.setText(exam.Duration + "");
        // Hidden first so that only the Azmayeshi branch with a positive ViewCounter can reveal
        // it.
        resultButton.setVisibility(INVISIBLE);

        // Only for the Azmayeshi type does the start text depend on ViewCounter being above zero,
        // and only then is the result button shown. The time fields are visible only for this
        // type.
        if (exam.Type == ExerciseType.Azmayeshi.getValue()) {
            if (exam.ViewCounter > 0) {
                startButton.setText(LocalizationUtils.Localizer.localize("\u0634\u0631\u0648\u0639 \u062f\u0648\u0628\u0627\u0631\u0647 \u0622\u0632\u0645\u0648\u0646"));
                resultButton.setText(LocalizationUtils.Localizer.localize("\u067e\u0627\u0633\u062e\u0646\u0627\u0645\u0647"));
                resultButton.setVisibility(VISIBLE);
            } else {
                startButton.setText(LocalizationUtils.Localizer.localize("\u0634\u0631\u0648\u0639 \u0622\u0632\u0645\u0648\u0646"));
            }
            totalTimeView.setVisibility(VISIBLE);
            totalTimeLabel.setVisibility(VISIBLE);
        } else {
            startButton.setText(LocalizationUtils.Localizer.localize("\u0634\u0631\u0648\u0639 \u062a\u0645\u0631\u06cc\u0646"));

            totalTimeView.setVisibility(INVISIBLE);
            totalTimeLabel.setVisibility(INVISIBLE);
        }
        // The start button gets ExamTitleUpListener and the result button
        // ExamTitleReleaseListener. Both receive this view and the caller's listener.
        startButton.setOnTouchListener(new ExamTitleUpListener(this, listener));
        resultButton.setOnTouchListener(new ExamTitleReleaseListener(this, listener));
    }
}
