package com.it.ncert12thclasshindi.utils;

public interface AppConstants {

    /**
     * The list of suggested class apps, on the same content host as the settings.
     */
    String SUGGESTION_URL = "https://static-content.example/ncert/suggestions.json";

    /**
     * Store page of an app, completed with its package name.
     */
    String STORE_APP_URL = "https://play.google.com/store/apps/details?id=";
}
