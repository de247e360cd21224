/*
 * Callback an exam counter invokes when tapped, receiving the counter and its question.
 */
package com.lanreza.kaman_android.rows.custom_views;

import com.lanreza.kaman_android.models.ModelQuestion;

public interface ExamCounterSelectListener
{
    public void onSelect( ExamCounterView counterView, ModelQuestion question );
}
