/*
 * Gson model holding an integer balance and two boolean flags from the balance response.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelBalance
{
    @SerializedName("balance") public int Balance;
    @SerializedName("add_credit") public boolean AddCreditEnabled;
    @SerializedName("hide_charge_button") public boolean HideChargeButton;
}
