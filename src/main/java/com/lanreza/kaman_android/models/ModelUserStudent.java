/*
 * Holds a student's profile and study choices from JSON. getFullName joins the two names,
 * isStudyYearWithField asks StudyDataUtils whether the study year is a special exam type, and
 * clone copies all nine fields into a new object for ModelUser.clone.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.StudyDataUtils;

public class ModelUserStudent implements Cloneable {
    @SerializedName("firstname")
    public String Firstname;

    @SerializedName("lastname")
    public String Lastname;

    @SerializedName("birthday")
    public String Birthday;

    @SerializedName("state")
    public String State;

    @SerializedName("city")
    public String City;

    @SerializedName("study_year")
    public int Year;

    @SerializedName("study_field")
    public int Field;

    @SerializedName("gender")
    public int Gender;

    @SerializedName("study_exams")
    public int Exams;

    /**
     * A null name part shows as "null" through string concatenation.
     */
    public String getFullName() {
        return this.Firstname + " " + this.Lastname;
    }

    public boolean isStudyYearWithField() {
        return StudyDataUtils.isSpecialExamType(this.Year);
    }

    @Override
    protected Object clone() {
        ModelUserStudent modelUserStudent = new ModelUserStudent();
        modelUserStudent.Firstname = this.Firstname;
        modelUserStudent.Lastname = this.Lastname;
        modelUserStudent.City = this.City;
        modelUserStudent.State = this.State;
        modelUserStudent.Birthday = this.Birthday;
        modelUserStudent.Year = this.Year;
        modelUserStudent.Field = this.Field;
        modelUserStudent.Gender = this.Gender;
        modelUserStudent.Exams = this.Exams;

        return modelUserStudent;
    }
}
