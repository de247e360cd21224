/*
 * Singleton store for app settings in the private SharedPreferences file "kaman": profile, library
 * filter, video quality, sync timestamps, last login name and access token, plus a few helpers
 * that use the saved Context. initialize must run before any other member is used, because prefs
 * and context are only assigned there. The first call records whether this is the first run, reads
 * the app version, and derives a device UID that is kept across launches. Later calls only replace
 * the context. The profile setters also copy values into the offline device model, and
 * setProfileYearField also copies them into a logged-in student's session.
 */
package com.lanreza.kaman_android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.dialog.PasswordHasher;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.models.ModelAccessToken;
import com.lanreza.kaman_android.models.ModelDevice;
import com.lanreza.kaman_android.models.ModelUser;

import java.security.NoSuchAlgorithmException;

public class AppPreferences {
	
	private SharedPreferences prefs;
	/**
	 * Null until initialize runs, and still null if hashing throws NoSuchAlgorithmException.
	 */
	private String deviceUid = null;
	private Context context = null;
    private String appVersion;
	/**
	 * True only in the process whose initialize created the "FirstRun" marker.
	 */
	private boolean firstRun = false;

	/**
	 * Retrieve the singleton instance of AppPreferences
	 * @return The singleton instance of AppPreferences
	 */
	public static synchronized AppPreferences getInstance(){		
		// The holder class is initialized on first access, so the instance is created lazily by
		// the JVM's class initialization.
		return DefaultInstanceHolder.instance;
	}
	
	AppPreferences(){}
	
	/**
	 * Initialize the singleton AppPreferences instance. If 
	 * called for a second time, it instead sets the context for
	 * future methods
	 * @param context Context of the Application
	 */
	public void initialize(Context context){
		// A null context marks the first call; only that call loads state.
		if (this.context == null){
			this.context = context;
			this.prefs = context.getSharedPreferences("kaman", Context.MODE_PRIVATE);
			// The stored value is never read; only the key's presence matters.
			if (this.prefs.contains("FirstRun"))
				this.firstRun = false;
			else {
				this.prefs.edit().putInt("FirstRun", 0).apply();
				this.firstRun = true;
			}
			// Below API level 11, Localizer.legacyMode keeps whatever value Localizer gives it.
			if (Build.VERSION.SDK_INT >= 11)
				Localizer.legacyMode = false;			
			// If the app's own package lookup fails, appVersion stays null and becomes "Unknown".
			try {
				PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
				this.appVersion = pInfo.versionName;
			} catch (NameNotFoundException e) {}
			if (this.appVersion == null)
				this.appVersion = "Unknown";
			
			// Reusing the stored UID keeps it stable across launches; an empty string counts as
			// missing.
			this.deviceUid = prefs.getString("deviceuid", null);
			if (this.deviceUid == null || this.deviceUid.equals("")) {
				String deviceid = "";
				// Each ID source fails on its own into "". A null getDeviceId result is
				// concatenated as the text "null".
				try {deviceid = ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();} catch (Exception e) {}
				String androidid = "";
				try {androidid = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);} catch (Exception e) {}
				// Example: deviceid "" and androidid "abc" give all = "abc", which is then hashed.
				String all = deviceid + androidid;
				try {
					this.deviceUid = PasswordHasher.hash(all);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} 
				prefs.edit().putString("deviceuid",this.deviceUid).apply();
			}	
		} else {
			// prefs stay bound to the file opened with the first context.
			this.context = context;
		}
	}
	
	public String getDeviceUid(){
		return this.deviceUid;
	}
	
	public String getAppVersion(){
		return this.appVersion;
	}
	
	/**
	 * Unset keys default to field 1, gender 1 and year 8.
	 */
	public int getProfileField(){
		return this.prefs.getInt("field", 1);
    }
    
    public int getGender(){
        return this.prefs.getInt("gender", 1);
    }
	
	public int getProfileYear(){
		return this.prefs.getInt("year", 8);
	}
	
	public int getLibField() {
		// When unset, this falls back to the UserSession profile value, not this class's "field"
		// key.
		return this.prefs.getInt("lib_field", UserSession.getInstance().getProfileField());
	}
	
	public int getLibYear() {
		return this.prefs.getInt("lib_year", UserSession.getInstance().getProfileYear());
	}
	
	public void setLibField(int field) {
		this.prefs.edit().putInt("lib_field", field).apply();
	}
	
	public void setLibYear(int year) {
		this.prefs.edit().putInt("lib_year", year).apply();
    }
    
    public String getVideoQuality() {
        return this.prefs.getString("video_quality", "low");
    }

    public void setVideoQuality(String quality) {
        this.prefs.edit().putString("video_quality", quality).apply();
    }
	
	/**
	 * Writes year and field to prefs and onto the offline ModelDevice. For a logged-in student, it
	 * also updates the session user and calls updateRoleProfile.
	 */
	public void setProfileYearField(int year, int field){
		Editor prefEditor = this.prefs.edit();
		ModelDevice mDevice = ModelDevice.getOfflineDevice();
		
		prefEditor.putInt("year", year);
		prefEditor.putInt("field", field);
		prefEditor.apply();
		
		mDevice.ProfileYear = year;
		mDevice.ProfileField = field;
		
		if (UserSession.getInstance().isLoggedIn()) {
			ModelUser mUser = UserSession.getInstance().getUser();
			if (mUser.isStudent()) {
				mUser.Student.Year = year;
				mUser.Student.Field = field;
                UserSession.getInstance().updateRoleProfile(mUser.getUpdateProfileHashMap());
			}
		}
    }
    
    /**
     * Also stores gender, but unlike setProfileYearField it never touches the user session.
     */
    public void setProfile(int gender, int year, int field) {
        Editor prefEditor = this.prefs.edit();
		ModelDevice mDevice = ModelDevice.getOfflineDevice();
        
		prefEditor.putInt("gender", gender);
		prefEditor.putInt("year", year);
		prefEditor.putInt("field", field);
		prefEditor.apply();
		
		mDevice.ProfileYear = year;
        mDevice.ProfileField = field;
        mDevice.ProfileGender = gender;
    }
	
	public String getTimestamp(String key) {
		// Keys are stored as "timestamps.<key>". An unset key returns the zero timestamp.
		return this.prefs.getString(String.format("timestamps.%s",key), "0000-00-00 00:00:00");
	}
	
	public void setTimestamp(String key, String value) {
		// Uses the same "timestamps." prefix as getTimestamp.
		this.prefs.edit().putString(String.format("timestamps.%s",key), value).apply();
	}
	
	public void setLastLoginUsername(String username){
		this.prefs.edit().putString("last_login_username", username).apply();
	}
	
	public String getLastLoginUsername(){
		return this.prefs.getString("last_login_username", "");
	}
	
	public void setAccessToken(ModelAccessToken accessToken) {
		Editor prefEditor = this.prefs.edit();
		// A null token is saved as id -1 with an empty string, which getAccessToken reads back as
		// null.
		if (accessToken != null){			
			prefEditor.putInt("token_id", accessToken.TokenID);
			prefEditor.putString("token_string", accessToken.Token);
		} else {
			prefEditor.putInt("token_id", -1);
			prefEditor.putString("token_string", "");
		}
		prefEditor.apply();
	}
	
	public ModelAccessToken getAccessToken(){
		int tokenId = this.prefs.getInt("token_id", -1);
		ModelAccessToken retToken = null;
		// Any id of 0 or more counts as a stored token.
		if (tokenId > -1){
			String token = this.prefs.getString("token_string", "");
			retToken = new ModelAccessToken(tokenId,token);
		}
		return retToken;
	}

    public void showToast(String message) {
        // The message passes through Localizer.localize before it is shown.
        Toast toast = Toast.makeText(this.context, Localizer.localize(message), Toast.LENGTH_LONG);
        toast.show();
    }
    
    /**
     * Returns false both when the package is not installed and when it is installed but disabled.
     */
    public boolean isPackageEnabled(String packageName) {
        PackageManager pm = this.context.getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info != null && info.applicationInfo.enabled;
    }
    
    public float dpToPixels(final int dp)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so 10 dp at 480 dpi gives 4800 / 160 = 30.0 px.
        float fpixels = (metrics.densityDpi * dp) / (float) DisplayMetrics.DENSITY_DEFAULT;
        
        return fpixels;
    }
	
	private static class DefaultInstanceHolder
	{
		public static final AppPreferences instance = new AppPreferences();
	}

	public boolean isFirstRun() {
		return this.firstRun;
	}

}
