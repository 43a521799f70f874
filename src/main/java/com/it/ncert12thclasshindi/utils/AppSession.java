/*
 * Each getter and setter works on one private SharedPreferences file, so every AppSession instance
 * sees the same values. Setters use apply(), which updates the in-memory values at once and writes
 * them to disk in the background. Each getter supplies its own default when its key was never
 * written. The URL settings are stored as Gson JSON and read back into a UrlDTO.
 */
package com.it.ncert12thclasshindi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.it.ncert12thclasshindi.UrlDTO;

/**
 * The app's kept values, in one SharedPreferences file. The version code is text and reads "0"
 * until the remote settings arrive.
 */
public class AppSession {
    /**
     * The file name; any instance built from any Context opens this same file.
     */
    private static final String PREFS = "ncert12thclasshindi";
    private final SharedPreferences preferences;

    public AppSession(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setUserMode(boolean userMode) {
        // Written here but never read back in this class.
        preferences.edit().putBoolean("user_mode", userMode).apply();
    }

    public String getVersionName() {
        return preferences.getString("version_name", "");
    }

    public void setVersionName(String versionName) {
        preferences.edit().putString("version_name", versionName).apply();
    }

    public String getVersionCode() {
        return preferences.getString("version_code", "0");
    }

    public void setVersionCode(String versionCode) {
        preferences.edit().putString("version_code", versionCode).apply();
    }

    public String getUpdateMessage() {
        return preferences.getString("update_message", "");
    }

    public void setUpdateMessage(String updateMessage) {
        preferences.edit().putString("update_message", updateMessage).apply();
    }

    public String getForceUpdate() {
        // Kept as text with default "false", so callers compare strings, not booleans.
        return preferences.getString("force_update", "false");
    }

    public void setForceUpdate(String forceUpdate) {
        preferences.edit().putString("force_update", forceUpdate).apply();
    }

    public String getImageUrl() {
        // Defaults to null, unlike the other string getters, which default to "".
        return preferences.getString("image_url", null);
    }

    public void setImageUrl(String imageUrl) {
        preferences.edit().putString("image_url", imageUrl).apply();
    }

    public UrlDTO getUrls() {
        String json = preferences.getString("urls", null);
        // With no saved settings this returns a new UrlDTO holding its own defaults; otherwise
        // Gson rebuilds the saved object.
        return json == null ? new UrlDTO() : new Gson().fromJson(json, UrlDTO.class);
    }

    public void setUrls(UrlDTO urlDTO) {
        preferences.edit().putString("urls", new Gson().toJson(urlDTO)).apply();
    }

    /**
     * The suggested class apps as the JSON that was last downloaded, or null before any.
     */
    public String getAdd() {
        return preferences.getString("add", null);
    }

    public void setAdd(String add) {
        preferences.edit().putString("add", add).apply();
    }

    public boolean getDontShow() {
        // Stays false until setDontShow(true) is called, so the tutorial is shown until then.
        return preferences.getBoolean("dont_show", false);
    }

    public void setDontShow(boolean dontShow) {
        preferences.edit().putBoolean("dont_show", dontShow).apply();
    }
}
