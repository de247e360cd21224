/*
 * Token ID and token string, read by Gson from token_id and token, or set directly through the
 * constructor.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelAccessToken
{
    @SerializedName("token_id") public int TokenID;
    @SerializedName("token") public String Token;

    public ModelAccessToken(int id, String token)
    {
        this.TokenID = id;
        this.Token = token;
    }
}
