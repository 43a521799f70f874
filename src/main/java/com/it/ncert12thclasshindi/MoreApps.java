/*
 * A fragment for the app's info screen, with a banner ad, the installed version name and rows that
 * rate the app, open a more-apps page, share a download message, open the privacy page or open the
 * tutorial. onViewCreated first wires every view and click listener through initView, then fills
 * the version label, which needs the label looked up already. All row clicks and the back icon go
 * to one onClick switch keyed on view id. The banner is requested only when BaseFragment reports a
 * network.
 */
package com.it.ncert12thclasshindi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MoreApps extends BaseFragment implements View.OnClickListener {
    private TextView tvVersion;
    private LinearLayout linerRateMe, linerSeeMoreApp, linerShare, linearHowToUseApp;
    AdView adView;
    private ImageView ivBack;
    LinearLayout llAdvertise;



    private ImageView back;

    public MoreApps() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.more_apps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this the fragment is not offered options-menu events, so the home arrow handled
        // in onOptionsItemSelected would never reach it.
        setHasOptionsMenu(true);

        initView(view);
        // Must follow initView because it writes into tvVersion; its returned string is not used
        // here.
        getAppVersionName();
    }

    private void initView(View view) {

        bannerAd(view);
         back = view.findViewById(R.id.back);
        back.setOnClickListener(this);

        tvVersion = view.findViewById(R.id.tv_version);
        linerRateMe = view.findViewById(R.id.liner_rate);
        linerSeeMoreApp = view.findViewById(R.id.liner_see_more_app);
        linerShare = view.findViewById(R.id.liner_friend);
        linearHowToUseApp = view.findViewById(R.id.liner_how_to_use_app);
        // Kept as a local because the privacy row only needs a click listener and is never touched
        // again.
        LinearLayout linerPrivacy = view.findViewById(R.id.liner_privacy);

        linerPrivacy.setOnClickListener(this);
        linerRateMe.setOnClickListener(this);
        linerSeeMoreApp.setOnClickListener(this);
        linerShare.setOnClickListener(this);
        linearHowToUseApp.setOnClickListener(this);
        llAdvertise = view.findViewById(R.id.ll_advertise);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The pop happens only when something is on the back stack; either way the call still
            // falls through to the superclass result.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link))));
                break;

            case R.id.liner_see_more_app:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.see_more_apps_link))));
                break;
            case R.id.back:


                // Hands the back icon to the activity's normal back handling, so it behaves like
                // the system back key.
                getActivity().onBackPressed();
                break;

            case R.id.liner_friend:
                // Plain-text share built from a fixed Hindi line plus the Play Store link, sent
                // through a system chooser so the user picks the target app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "ऐप डाउनलोड करें\n" + getString(R.string.play_store_link);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "के साथ शेयर करें"));
                break;

            case R.id.liner_privacy:
                // If no app can open the privacy link, the exception is only logged and the tap
                // does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.liner_how_to_use_app:
                // Opens the tutorial through BaseFragment under the tag "Tutorial" so that back
                // returns here.
                replaceFragmentWithBack(new Tutorial(), "Tutorial");
                break;
        }
    }

    private String getAppVersionName() {
        // Returned unchanged as an empty string when the package lookup fails.
        String versionName = "";
        PackageInfo pinfo;
        try {
            // Flags 0 asks for the basic package info, which is enough for versionName.
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pinfo.versionName;
            tvVersion.setText(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    private void bannerAd(View view) {
        adView = view.findViewById(R.id.adView);

    // GONE rather than INVISIBLE when offline, so the empty banner takes no layout space.
    if (isNetworkAvailable()) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
        adView.setVisibility(View.GONE);
            }


    }



    private void showFullScreenAdd() {
        // A new interstitial is made on each call, so the isLoaded check below is false on a fresh
        // object and a load is always started.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getContext());

        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();

        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(adRequest);
            // The ad is shown from onAdLoaded, so it appears only once loading has finished.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
        }
    }
}
