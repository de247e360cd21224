/*
 * Gson target for an error response: a numeric code, a type, a message, and a map from keys to
 * arrays of validation messages.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ErrorWrapper
{
    @SerializedName("code") public int Code;
    @SerializedName("type") public String Type;
    @SerializedName("validation") public HashMap<String, String[]> ValidationErrors;
    @SerializedName("message") public String Message;
}
