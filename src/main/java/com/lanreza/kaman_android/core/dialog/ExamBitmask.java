package com.lanreza.kaman_android.core.dialog;

/**
 * The exams a student takes, one bit per exam code: code 3 is bit 1 << 3.
 */
public class ExamBitmask {

    public static int addExam(int examIndex, int mask) {
        return mask | (1 << examIndex);
    }

    public static int removeExam(int examIndex, int mask) {
        return mask & ~(1 << examIndex);
    }

    public static boolean hasExam(int examIndex, int mask) {
        return (mask & (1 << examIndex)) != 0;
    }
}
