/*
 * Row model wrapping a teacher with a caller-chosen identifier; copyFrom replaces the teacher
 * reference, so both models then point to the same teacher object.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelUserTeacher;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class TeacherRowModel extends RowHolder<TeacherRowModel> {


    public ModelUserTeacher teacher;

    public TeacherRowModel(int identifier, ModelUserTeacher teacher) {
        super(identifier, R.layout.row_teacher);
        this.teacher = teacher;
    }

    @Override
    public void copyFrom(TeacherRowModel object) {
        this.teacher = object.teacher;
    }
}
