/*
 * Gson model of version data: the current build code and version name, a minimum runnable build
 * code, an update URL, update and fail messages, and an OS type code.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelAppVersion
{
    @SerializedName("min_runnable_build") public int MinRunnableBuildCode;

    @SerializedName("build") public int BuildCode;
    @SerializedName("version") public String Version;
    @SerializedName("update_url") public String UpdateURL;
    @SerializedName("update_message") public String UpdateMessage;
    @SerializedName("fail_message") public String FailMessage;
    @SerializedName("os_type") public int OSType;
}
