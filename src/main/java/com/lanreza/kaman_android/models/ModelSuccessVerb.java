/*
 * Maps a server reply made of an action verb, a numeric code and a success flag.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelSuccessVerb {
    @SerializedName("verb")
    public String Verb;

    @SerializedName("code")
    public int Code;

    @SerializedName("success")
    public boolean Status;
}
