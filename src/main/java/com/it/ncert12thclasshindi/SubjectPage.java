/*
 * Shows the class's subjects from the local database as a two-column grid, titled by the "type"
 * argument. onCreate reads the type. onViewCreated then finds the views, loads the banner ad, sets
 * the title and fills the grid through getValue. For "solution" or "notes" it next calls
 * getSolutionList, which builds a second list from those subjects and puts it in place of the
 * first adapter, and it also starts the marquee. getSolutionList needs subjectDtoList to be filled
 * first. Tapping a subject shows an interstitial ad when online and opens the chapter page once
 * the ad closes or fails; offline it opens the page at once.
 */
package com.it.ncert12thclasshindi;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.it.ncert12thclasshindi.adpter.SubjectlistAdapter;
import com.it.ncert12thclasshindi.dao.DataBaseHelper;
import com.it.ncert12thclasshindi.pojo.SubjectDto;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.view.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SubjectPage extends BaseFragment implements AppConstants, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private AdView mAdView;
    private ImageView ivMore;
    private TextView tvMarquee;
    private ImageView back;
    private AppBarLayout appBarLayout;
    private TextView tvTitle;
    private CollapsingToolbarLayout collapsingToolbar;
    Context context;
    private List<SubjectDto> subjectDtoList;
    private List<SubjectDto> solutionList;
    /**
     * Fixed class id. It selects the subjects in getValue and goes to the chapter page with
     * strClassName, which also appears in the title.
     */
    String strClassId = "1";
    String strClassName = "12 वीं";
    /**
     * Stays empty when no "type" argument arrives. Empty or any unknown value gives the plain
     * subject title and list, like "books".
     */
    String strType = "";
    private Bundle bundle = new Bundle();
    GridLayoutManager gridLayoutManager;
    ProgressDialog mProgressDialog;

    private SubjectlistAdapter subjectlistAdapter;
    public static String value = "testing";

    private View rootView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments can return null; strType then keeps its empty default.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                strType = bundle.getString("type");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.home_page, container, false);

        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context must be set before initialView and getValue, which hand it to the grid layout
        // manager and the adapter.
        context = getActivity();
        setHasOptionsMenu(true);
        initialView(view);
        setTitle();
        getValue();
        // Only "solution" and "notes" swap in the second list; "books", "video" and any other type
        // keep the adapter from getValue.
        if (!strType.equalsIgnoreCase("books")) {
            if (strType.equalsIgnoreCase("solution") || strType.equalsIgnoreCase("notes")) {
                tvMarquee.setVisibility(View.VISIBLE);
                // A marquee TextView only scrolls while it is selected.
                tvMarquee.setSelected(true);
                getSolutionList();
            }
        }
    }

    /**
     * Builds the title from the type; for "notes" it is the Class string, a space, "12 वीं", "- "
     * and the all_notes string.
     */
    private void setTitle() {
        String strClassSubjectTitle;
        if (strType.equalsIgnoreCase("solution")) {
            strClassSubjectTitle = getString(R.string.all_solutions);
        } else if (strType.equalsIgnoreCase("notes")) {
            strClassSubjectTitle = getString(R.string.all_notes);
        } else if (strType.equalsIgnoreCase("video")) {
            strClassSubjectTitle = getString(R.string.all_videos);
        } else {
            strClassSubjectTitle = getString(R.string.all_subjects);
        }
        tvTitle.setText(getString(R.string.Class) + " " + strClassName + "- " + strClassSubjectTitle);

    }

    /**
     * Must run before setTitle, which writes to tvTitle found here.
     */
    private void initialView(View v) {
        createAdMob(v);
        ivMore = v.findViewById(R.id.iv_more);
        back = v.findViewById(R.id.iv_back);
        back.setVisibility(View.INVISIBLE);
        ivMore.setOnClickListener(this);
        tvTitle = v.findViewById(R.id.tv_title);
        tvMarquee = v.findViewById(R.id.tv_marquee);

        gridLayoutManager = new GridLayoutManager(context, 2);

        mRecyclerView = v.findViewById(R.id.rv_home);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This second call replaces the LinearLayoutManager set just above, so the two-column grid
        // is the layout in effect.
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The shared menu bar is shown while this page is up, and onPause hides it until onResume.
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the setVisibility(VISIBLE) calls in initialView and onResume.
        SplashActivity.llMenu.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // iv_more is the only view given this listener here.
        switch (view.getId()) {
            case R.id.iv_more:
                replaceFragmentWithBack(new MoreApps(), "MoreApps");
                break;
        }
    }

    /**
     * Checks position only against subjectDtoList and acts only on type "Subject". In notes or
     * solution mode openChapterList also reads solutionList at the same index, so that list must
     * be at least as long.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {

            if (subjectDtoList != null) {
                if (subjectDtoList.size() > position) {
                    if (type.equals("Subject")) {
                        if (isNetworkAvailable()) {
                            createAdMobFullScreen(position);
                        } else {
                            openChapterList(position);
                        }
                    }
                }
            }
        }
    };

    /**
     * In notes or solution mode the subject name and chapters come from solutionList, but
     * subjectId always comes from subjectDtoList at the same position. The chapters are put
     * straight into the fragment's chapterListDto field, not into the bundle.
     */
    private void openChapterList(int position) {
        ChapterPageNew fragmentChapterList = new ChapterPageNew();
        bundle = new Bundle();
        if (strType.equalsIgnoreCase("notes") || strType.equalsIgnoreCase("solution")) {
            fragmentChapterList.chapterListDto = new ArrayList<>();
            bundle.putString("subjectName", solutionList.get(position).getSubjectName());
            fragmentChapterList.chapterListDto.addAll(solutionList.get(position).getChapterList());
        } else {
            bundle.putString("subjectName", subjectDtoList.get(position).getSubjectName());
        }
        bundle.putString("type", strType);
        bundle.putString("classId", strClassId);
        bundle.putString("subjectId", subjectDtoList.get(position).getId());
        bundle.putString("ClassName", strClassName);
        fragmentChapterList.setArguments(bundle);
        replaceFragmentWithBack(fragmentChapterList, "ChapterPage");
    }

    /**
     * If the database fails to open, the IOException is printed and subjectDtoList stays as it
     * was; when it is null or empty no adapter is set and the grid stays blank.
     */
    private void getValue() {
        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            subjectDtoList = dataBaseHelper.getAllSubjects(strClassId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (subjectDtoList != null) {
            if (subjectDtoList.size() > 0) {

                subjectlistAdapter = new SubjectlistAdapter(context, subjectDtoList, onItemClickCallback, strType);
                mRecyclerView.setAdapter(subjectlistAdapter);
            }
        }
    }

    /**
     * Builds the type's list from the subjects already loaded. The adapter change checks
     * subjectDtoList, not solutionList.
     */
    private void getSolutionList() {
        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            solutionList = new ArrayList<>();
            solutionList = dataBaseHelper.getAllSolutionList(subjectDtoList, strType);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (subjectDtoList != null) {
            if (subjectDtoList.size() > 0) {
                subjectlistAdapter = new SubjectlistAdapter(context, solutionList, onItemClickCallback, strType);
                mRecyclerView.setAdapter(subjectlistAdapter);
            }
        }
    }

    /**
     * The non-cancelable transparent loader covers the screen while the interstitial loads. A
     * failed load or a closed ad opens the chapter page. A loaded ad is shown. position is final
     * so the listener can use it later.
     */
    private void createAdMobFullScreen(final int position) {
        mProgressDialog = new ProgressDialog(context);
        // ProgressDialog.show creates a new dialog and assigns it to the field, so this is the
        // dialog the listener dismisses.
        mProgressDialog = ProgressDialog.show(getActivity(), "",
                "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);


        final InterstitialAd mInterstitialAd;
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                mProgressDialog.dismiss();
                openChapterList(position);
            }


            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mProgressDialog.dismiss();
                openChapterList(position);
            }

            // Opening the ad only dismisses the loader; the chapter page waits for onAdClosed.
            public void onAdOpened() {
                super.onAdOpened();
                mProgressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mProgressDialog.dismiss();
                showInterstitial(mInterstitialAd);
            }


        });


    }

    /**
     * Shows the ad only if it reports as loaded; otherwise nothing happens.
     */
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * The banner is hidden when offline. If the request throws, the error is printed and the
     * banner stays visible without an ad.
     */
    private void createAdMob(View v) {
        mAdView = v.findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        try {

            if (isNetworkAvailable()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
