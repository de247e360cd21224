/*
 * Which view of a question is shown: the question itself, its answer or its tip.
 */
package com.lanreza.kaman_android.education.fragments;

public enum ExamState {
    Question(0), Answer(1), Tip(2);

    int value;

    ExamState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
