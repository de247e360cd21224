/*
 * Holds the zorder value that ModelQuestion reads as its order.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelQuestionPivot {

    @SerializedName("zorder")
    public int Order;
}
