/*
 * Owner name from JSON. getFullName builds the name from its parts when no full name is set or it
 * is empty, and stores the result; setFullName lets a stored full name replace the parts.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelOwner {

    @SerializedName("firstname")
    public String FirstName;

    @SerializedName("lastname")
    public String LastName;

    protected String FullName;

    public String getFullName() {
        // For example, FirstName "A" and LastName "B" give "A B", which later calls then return
        // directly.
        if (this.FullName == null || this.FullName.equals(""))
            this.FullName = FirstName + " " + LastName;
        return this.FullName;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName;
    }
}
