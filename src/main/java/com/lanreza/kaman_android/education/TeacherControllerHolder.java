/*
 * Holds a shared teacher repository created when this class first loads. The field is public and
 * not final, so it can be reassigned.
 */
package com.lanreza.kaman_android.education;

class TeacherControllerHolder {

    public static TeacherRepository controller = new TeacherRepository();
}
