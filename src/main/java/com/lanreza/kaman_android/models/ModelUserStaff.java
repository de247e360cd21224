/*
 * Holds a staff member's first and last name from JSON; clone returns a new object holding the
 * same two name references.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelUserStaff implements Cloneable {
    @SerializedName("firstname")
    public String FirstName;

    @SerializedName("lastname")
    public String LastName;

    @Override
    public Object clone() {
        ModelUserStaff newObject = new ModelUserStaff();
        newObject.FirstName = this.FirstName;
        newObject.LastName = this.LastName;

        return newObject;
    }
}
