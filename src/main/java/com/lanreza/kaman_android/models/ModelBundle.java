/*
 * Gson model of a bundle: ID, title, nested tire and owner objects, and an ownership flag.
 * ModelBook flattens it into table columns.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelBundle
{
    @SerializedName("id") public int ID;
    @SerializedName("title") public String Title;
    @SerializedName("tire") public ModelTire TireData;
    @SerializedName("owner") public ModelOwner OwnerData;
    @SerializedName("owned") public boolean isOwned;
}
