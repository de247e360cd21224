/*
 * Maps the server's status record for a submitted phone number: the record ids, the phone, and the
 * submitting user's name, benefit amount and active flag.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelSubmittedPhoneNumberStatus {
    @SerializedName("id")
    public int ID;

    @SerializedName("user_id")
    public int UserID;

    @SerializedName("phone")
    public String PhoneNumber;

    @SerializedName("submitant")
    public SubmitantUserModel Submitant;

    /**
     * A non-static inner class, so each instance is tied to an enclosing status object.
     */
    public class SubmitantUserModel {
        @SerializedName("firstname")
        public String Firstname;

        @SerializedName("lastname")
        public String Lastname;

        @SerializedName("benefit")
        public int BenefitRials;

        @SerializedName("active")
        public int Active;

        public boolean isActive() {
            // Only the value 1 counts as active.
            return this.Active == 1;
        }
    }
}
