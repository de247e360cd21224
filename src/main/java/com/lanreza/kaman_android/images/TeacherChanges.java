/*
 * Holds a teacher list and a teacher change list; both start null.
 */
package com.lanreza.kaman_android.images;

import com.lanreza.kaman_android.models.ModelUserTeacher;

import java.util.List;

public class TeacherChanges {
    public List<ModelUserTeacher> teachers;
    public List<ModelUserTeacher> teacherChanges;
}
