/*
 * Describes this device to the server: OS, model, app version, device UID and profile choices are
 * read from Build and AppPreferences when the object is created, and getOfflineDevice returns one
 * shared instance. getUpdateHashMap turns these fields into string parameters, and
 * ApplyUpdatesFromRemoteDevice takes the server's id and profile back into the instance and
 * AppPreferences.
 */
package com.lanreza.kaman_android.models;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.lanreza.kaman_android.core.AppPreferences;

import java.util.HashMap;

public class ModelDevice {

    public String GCMToken = null;

    @SerializedName("id")
    public int ID = -1;

    @SerializedName("ostype")
    public String OSType = "Android";

    @SerializedName("osv")
    public String OSVersion = String.format("API %d", Build.VERSION.SDK_INT);

    @SerializedName("devtype")
    public String DeviceType = Build.MODEL;

    @SerializedName("appv")
    public String AppVersion = AppPreferences.getInstance().getAppVersion();

    @SerializedName("duid")
    public String DeviceUID = AppPreferences.getInstance().getDeviceUid();

    @SerializedName("profile_field")
    public int ProfileField = AppPreferences.getInstance().getProfileField();

    @SerializedName("profile_year")
    public int ProfileYear = AppPreferences.getInstance().getProfileYear();

    @SerializedName("profile_gender")
    public int ProfileGender = AppPreferences.getInstance().getGender();

    /**
     * The holder class is initialized on the first getOfflineDevice call, so preferences are read
     * at that moment and the instance is created once.
     */
    private static class ModelDeviceHolder{
        static final ModelDevice INSTANCE = new ModelDevice();
    }

    public synchronized static ModelDevice getOfflineDevice() {
        return ModelDeviceHolder.INSTANCE;
    }

    /**
     * Package-private constructor; code outside this package gets the device through
     * getOfflineDevice.
     */
    ModelDevice(){
    }

    /**
     * Creation sends exactly the same parameters as an update.
     */
    public HashMap<String, String> getCreateHashMap(){
        return getUpdateHashMap();
    }

    public HashMap<String, String> getUpdateHashMap(){
        HashMap<String, String> map = new HashMap<>();
        map.put("id", Integer.toString(ID));
        map.put("duid", DeviceUID);
        map.put("devtype", DeviceType);
        map.put("osv", OSVersion);
        map.put("ostype", OSType);
        map.put("appv", AppVersion);
        map.put("profile_field", Integer.toString(ProfileField));
        map.put("profile_year", Integer.toString(ProfileYear));
        map.put("profile_gender", Integer.toString(ProfileGender));
        // pn_token is included only after a push token has been set.
        if( GCMToken != null ) {
            map.put("pn_token", GCMToken);
        }
        return map;
    }

    /**
     * OS, model and app version stay local; the profile is also saved to AppPreferences, in
     * gender, year, field order, so it persists.
     */
    public void ApplyUpdatesFromRemoteDevice(ModelDevice model){
        ID = model.ID;
        ProfileField = model.ProfileField;
        ProfileGender = model.ProfileGender;
        ProfileYear = model.ProfileYear;
        AppPreferences.getInstance().setProfile(ProfileGender, ProfileYear, ProfileField);
    }

    public boolean valudateUpdatingParams(){
        return true;
    }

    public boolean validateCreationParams(){
        return true;
    }

}
