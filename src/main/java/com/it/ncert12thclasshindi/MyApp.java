/*
 * Application class with one static helper that writes info-level log lines.
 */
package com.it.ncert12thclasshindi;

import android.app.Application;
import android.util.Log;

public class MyApp extends Application {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
