/*
 * Holds the single ExamRepository, built when this class is first loaded.
 */
package com.lanreza.kaman_android.education;

class ExamRepositoryHolder
{
    public static ExamRepository INSTANCE = new ExamRepository();
}
