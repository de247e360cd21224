/*
 * Gson shape of a messaging event with short JSON keys: t maps to To and f to From, each holding a
 * user id (i), a device id (d) and a name; c maps to an integer code.
 */
package com.lanreza.kaman_android.models;

import com.google.gson.annotations.SerializedName;

public class ModelMessageServiceEvent {


    @SerializedName("t")
    public ModelMessageServicePerson To;

    @SerializedName("f")
    public ModelMessageServicePerson From;

    @SerializedName("c")
    public int Code;

    public class ModelMessageServicePerson {

        @SerializedName("i")
        public int UserID;

        @SerializedName("d")
        public int DeviceID;

        @SerializedName("name")
        public String Name;


    }
}
