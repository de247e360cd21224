/*
 * Gson model pairing arrays of gifts and banks from one response.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelChargeList
{
    @SerializedName("gifts") public ModelGift[] Gifts;
    @SerializedName("banks") public ModelBank[] Banks;

}
