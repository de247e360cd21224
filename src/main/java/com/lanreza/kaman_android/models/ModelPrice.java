/*
 * Gson shape holding a label, a price and a balance, each read from the JSON key of the same name.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelPrice {

    @SerializedName("label")
    public String Label;

    @SerializedName("price")
    public int Price;

    @SerializedName("balance")
    public int Balance;
}
