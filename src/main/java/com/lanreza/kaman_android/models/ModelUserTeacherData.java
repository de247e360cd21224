/*
 * Holds the teacher profile fields shared between JSON, the teachers table and ModelUser. clone
 * copies all seven fields into a new object, and ModelUser.clone uses it to copy its teacher data.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelUserTeacherData implements Cloneable {
    @SerializedName("firstname")
    public String FirstName;

    @SerializedName("lastname")
    public String LastName;

    @SerializedName("brief_desc")
    public String BriefDesc;

    @SerializedName("global_msg")
    public String GlobalMsg;

    @SerializedName("view_field")
    public int ViewField;

    @SerializedName("view_year")
    public int ViewYear;

    @SerializedName("zorder")
    public int Order;

    @Override
    public Object clone() {
        ModelUserTeacherData newClone = new ModelUserTeacherData();
        newClone.FirstName = this.FirstName;
        newClone.LastName = this.LastName;
        newClone.BriefDesc = this.BriefDesc;
        newClone.GlobalMsg = this.GlobalMsg;
        newClone.ViewField = this.ViewField;
        newClone.ViewYear = this.ViewYear;
        newClone.Order = this.Order;

        return newClone;
    }
}
