/*
 * Gson shape of a password record: an id and an expiry time kept as an unparsed string.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelPassword {

    @SerializedName("id")
    public int ID;

    @SerializedName("expires_at")
    public String ExpiresAt;
}
