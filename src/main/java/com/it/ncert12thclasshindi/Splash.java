/*
 * Start-up fragment that turns on the session's user mode, reads the installed version code and
 * decides where to go next. With a network it runs BaseUrlTask, and when that finishes it compares
 * the version code stored in AppSession with the installed one. A higher stored value opens
 * VersionUpdate with the update message, version name and force flag; otherwise HomeSuggestion
 * opens after SPLASH_DELAY seconds. Without a network HomeSuggestion opens after three seconds.
 */
package com.it.ncert12thclasshindi;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.it.ncert12thclasshindi.utils.AppSession;

public class Splash extends BaseFragment {

    /**
     * In seconds; it is multiplied by 1000 because goWithDelay takes milliseconds.
     */
    private final int SPLASH_DELAY = 3;
    private AppSession appSession;
    /**
     * Stays 0 if the package lookup fails, so any positive stored version code then leads to
     * VersionUpdate.
     */
    private int appVersionCode = 0;
    private int versionCode = 0;
    private String updateMessage;
    private String forceUpdate;
    private String versionName;

    public Splash() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.splash, viewGroup, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // Null is returned when inflation fails.
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        appSession = new AppSession(getActivity());
        appSession.setUserMode(true);

        try {
            appVersionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (isNetworkAvailable()) {
            new BaseUrlTask(baseUrlTaskListener, getContext()).execute();
        } else {
            goWithDelay(3000);
        }
    }

    private BaseUrlTask.BaseUrlTaskListener baseUrlTaskListener = new BaseUrlTask.BaseUrlTaskListener() {
        @Override
        public void onBaseUrlTaskComplete() {
            String versionCode = appSession.getVersionCode();
            updateMessage = appSession.getUpdateMessage();
            forceUpdate = appSession.getForceUpdate();
            versionName = appSession.getVersionName();

            // The stored value is parsed as a decimal int: a stored "15" against an installed 14
            // opens VersionUpdate, while "14" or lower waits and opens HomeSuggestion.
            if (Integer.parseInt(versionCode) > appVersionCode) {
                Fragment fragment = new VersionUpdate();
                Bundle bundle = new Bundle();
                bundle.putString("message", updateMessage);
                bundle.putString("version_name", versionName);
                bundle.putString("force_update", forceUpdate);
                fragment.setArguments(bundle);
                replaceFragmentWithoutBack(fragment, "VersionUpdate");
            } else {
                goWithDelay(SPLASH_DELAY * 1000);
            }
        }
    };

    private void goWithDelay(long time) {
        try {
            // A Handler made without a Looper binds to the calling thread's looper, so the
            // replacement runs on that thread after the delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    replaceFragmentWithoutBack(new HomeSuggestion(), "HomeSuggestion");
                }
            }, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
