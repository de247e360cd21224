/*
 * Holds the signed-in user as sent by the server, with optional student, teacher, staff and
 * partner sub-objects whose presence decides the user's role. The map builders produce string form
 * fields for create, update and profile requests, each one adding role-specific keys. clone makes
 * an independent copy of the profile and role objects, and UpdateFromRemote copies server values
 * into the existing object and its existing sub-objects.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.dialog.PasswordHasher;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ModelUser implements Cloneable {
    @SerializedName("id")
    public int ID;

    @SerializedName("email")
    public String ElectronicMail;

    @SerializedName("phone")
    public String PhoneNumber;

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

    @SerializedName("gender")
    public int Gender;

    @SerializedName("student")
    public ModelUserStudent Student;

    @SerializedName("teacher")
    public ModelUserTeacherData Teacher;

    @SerializedName("staff")
    public ModelUserStaff Staff;

    @SerializedName("accesstoken")
    public ModelAccessToken AccessToken;

    @SerializedName("device")
    public ModelDevice Device;

    @SerializedName("parent_partner")
    public ModelUserPartner ParentPartner;

    @SerializedName("isSandbox")
    public int isSandbox;

    /**
     * Only the value 1 counts as sandbox.
     */
    public boolean isSandbox() {
        return this.isSandbox == 1;
    }

    /**
     * Set locally before creation; getCreateHashMap sends only its hash.
     */
    public String Password;

    public boolean isStudent() {
        return Student != null;
    }

    public boolean isStaff() {
        return Staff != null;
    }

    public boolean isTeacher() {
        return Teacher != null;
    }

    /**
     * A null part appears as the text "null" in the result.
     */
    public String getFullName() {
        return String.format("%s %s", this.Firstname, this.Lastname);
    }

    public boolean validateCreationParams() {
        return true;
    }

    public boolean valudateUpdatingParams() {
        return true;
    }

    /**
     * Starts from the update fields and adds phone, email and the hashed password. If the hash
     * algorithm is missing, the stack trace is printed and the map is returned without a password
     * key.
     */
    public HashMap<String, String> getCreateHashMap() {
        HashMap<String, String> res = getUpdateHashMap();
        res.put("phone", PhoneNumber);
        res.put("email", ElectronicMail);

        try {
            res.put("password", PasswordHasher.hash(this.Password));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Numbers are sent as decimal strings, so gender 2 becomes "2". A student's study keys take
     * precedence: a user with both Student and Teacher gets no global_msg.
     */
    public HashMap<String, String> getUpdateHashMap() {
        HashMap<String, String> res = new HashMap<String, String>();
        res.put("firstname", Firstname);
        res.put("lastname", Lastname);
        res.put("city", City);
        res.put("state", State);
        res.put("birthday", Birthday);
        res.put("gender", Integer.toString(Gender));

        if (this.isStudent()) {
            res.put("study_year", Integer.toString(Student.Year));
            res.put("study_field", Integer.toString(Student.Field));
            res.put("study_exams", Integer.toString(Student.Exams));
        } else if (this.isTeacher()) {
            res.put("global_msg", Teacher.GlobalMsg);
        }

        return res;
    }

    /**
     * Returns an empty map for users who are not students.
     */
    public HashMap<String, String> getUpdateProfileHashMap() {
        HashMap<String, String> res = new HashMap<String, String>();

        if (this.isStudent()) {
            res.put("study_year", Integer.toString(Student.Year));
            res.put("study_field", Integer.toString(Student.Field));
        }

        return res;
    }

    /**
     * Role and partner objects are copied through their own clone methods, so edits to the copy do
     * not reach them. AccessToken, Device, Password and isSandbox are not copied and stay at their
     * defaults.
     */
    @Override
    public Object clone() {
        ModelUser result = new ModelUser();

        if (Student != null) {
            result.Student = (ModelUserStudent) Student.clone();
        }

        if (Teacher != null) {
            result.Teacher = (ModelUserTeacherData) Teacher.clone();
        }

        if (Staff != null) {
            result.Staff = (ModelUserStaff) Staff.clone();
        }

        if (ParentPartner != null) {
            result.ParentPartner = (ModelUserPartner) ParentPartner.clone();
        }

        result.ID = ID;
        result.ElectronicMail = ElectronicMail;
        result.PhoneNumber = PhoneNumber;
        result.Firstname = Firstname;
        result.Lastname = Lastname;
        result.Birthday = Birthday;
        result.State = State;
        result.City = City;
        result.Gender = Gender;

        return result;
    }

    /**
     * Copies into the existing role objects instead of replacing them. So this user must already
     * have a Student, Teacher or Staff object wherever the source has one. Device, AccessToken,
     * isSandbox and ParentPartner are not touched.
     */
    public void UpdateFromRemote(ModelUser updateSource) {
        this.ID = updateSource.ID;
        this.ElectronicMail = updateSource.ElectronicMail;
        this.PhoneNumber = updateSource.PhoneNumber;
        this.Firstname = updateSource.Firstname;
        this.Lastname = updateSource.Lastname;
        this.Gender = updateSource.Gender;
        this.Birthday = updateSource.Birthday;
        this.State = updateSource.State;
        this.City = updateSource.City;

        if (updateSource.Student != null) {
            this.Student.Firstname = updateSource.Student.Firstname;
            this.Student.Lastname = updateSource.Student.Lastname;
            this.Student.State = updateSource.Student.State;
            this.Student.City = updateSource.Student.City;
            this.Student.Birthday = updateSource.Student.Birthday;
            this.Student.Year = updateSource.Student.Year;
            this.Student.Field = updateSource.Student.Field;
            this.Student.Gender = updateSource.Student.Gender;
            this.Student.Exams = updateSource.Student.Exams;
        }

        if (updateSource.Teacher != null) {
            this.Teacher.FirstName = updateSource.Teacher.FirstName;
            this.Teacher.LastName = updateSource.Teacher.LastName;
            this.Teacher.BriefDesc = updateSource.Teacher.BriefDesc;
            this.Teacher.GlobalMsg = updateSource.Teacher.GlobalMsg;
            this.Teacher.ViewField = updateSource.Teacher.ViewField;
            this.Teacher.ViewYear = updateSource.Teacher.ViewYear;
            this.Teacher.Order = updateSource.Teacher.Order;
        }

        if (updateSource.Staff != null) {
            this.Staff.LastName = updateSource.Staff.LastName;
            this.Staff.FirstName = updateSource.Staff.FirstName;
        }
    }

    public class ModelUserPartner implements Cloneable {
        @SerializedName("phone")
        public String PhoneNumber;

        @SerializedName("firstname")
        public String Firstname;

        @SerializedName("lastname")
        public String Lastname;

        @Override
        protected Object clone() {
            // the copy shares this partner's enclosing user
            ModelUserPartner newClone = new ModelUserPartner();
            newClone.PhoneNumber = this.PhoneNumber;
            newClone.Firstname = this.Firstname;
            newClone.Lastname = this.Lastname;

            return newClone;
        }
    }

    /**
     * Values 1, 2 and 4 are distinct bits, so roles can be combined with OR and tested with AND.
     */
    public enum ModelUserTypes {
        Student(1),
        Teacher(2),
        Staff(1 << 2);

        private int value;

        private ModelUserTypes(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
