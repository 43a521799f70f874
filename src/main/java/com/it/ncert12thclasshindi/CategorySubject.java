/*
 * Fragment that shows the subjects of one class as a two-column grid loaded from the local
 * database, and opens ChapterPageNew for the subject that is tapped. onCreate copies the arguments
 * into string fields, and onViewCreated sets up the toolbar and views, loads the subject list and
 * attaches the adapter. A tap that happens while online first loads an interstitial ad behind a
 * non-cancelable loader, and navigation happens once the ad is closed or fails to load. A tap that
 * happens offline navigates at once. The static menu of SplashActivity is shown or hidden in step
 * with this fragment's lifecycle, and a banner ad is requested only when a network is available.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.ncert12thclasshindi.adpter.SubjectlistAdapter;
import com.it.ncert12thclasshindi.dao.DataBaseHelper;
import com.it.ncert12thclasshindi.pojo.ClassDto;
import com.it.ncert12thclasshindi.pojo.SubjectDto;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.view.OnClickListener;

import java.io.IOException;
import java.util.List;

public class CategorySubject extends BaseFragment implements AppConstants {
    public static String value = "testing";
    SubjectlistAdapter adapter;
    Context context;
    String list = "";
    String json = null;
    String id = "";
    AdView adView;
    LinearLayout llAdvertise;
    ProgressDialog mProgressDialog;
    private View rootView;
    private RecyclerView recyclerView;
    private List<ClassDto> classDtoList;
    private List<SubjectDto> subjectDtoList;
    /**
     * Defaults are empty strings, so any argument that is not passed leaves its field as "".
     */
    private String strClassId = "", strUrl = "", strChapID = "", strSubjectId = "", strType = "", strYear = "", videoId = "", strExam = "",
            strChapterName = "", strChapterLink = "", strSubjectName = "", strClsName = "";

    private Bundle bundle = new Bundle();

    GridLayoutManager gridLayoutManager;

    private Toolbar toolbar;
    private TextView tvTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments may return null, in which case every field keeps its default; each key is
        // copied only if present, and "title" goes into strExam while "video" goes into videoId.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("classId")) {
                strClassId = bundle.getString("classId");
            }
            if (bundle.containsKey("subjectId")) {
                strSubjectId = bundle.getString("subjectId");
            }
            if (bundle.containsKey("subjectName")) {
                strSubjectName = bundle.getString("subjectName");
            }
            if (bundle.containsKey("ClassName")) {
                strClsName = bundle.getString("ClassName");
            }
            if (bundle.containsKey("type")) {
                strType = bundle.getString("type");
            }
            if (bundle.containsKey("year")) {
                strYear = bundle.getString("year");
            }
            if (bundle.containsKey("title")) {
                strExam = bundle.getString("title");
            }
            if (bundle.containsKey("video")) {
                videoId = bundle.getString("video");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_list, container, false);
        return rootView;
    }

    /**
     * Only clicks of type "Subject" act; position indexes subjectDtoList, which is the same list
     * the adapter was given.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            if (type.equals("Subject")) {
                if (isNetworkAvailable()) {
                    createAdMobFullScreen(position);
                } else {
                    // This offline path uses the back-stack tag "ChapterPage", while the ad path
                    // uses "ChapterPageNew".
                    Fragment fragment = new ChapterPageNew();
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", strClassId);
                    bundle.putString("subjectId", subjectDtoList.get(position).getId());
                    bundle.putString("subjectName", subjectDtoList.get(position).getSubjectName());
                    fragment.setArguments(bundle);
                    replaceFragmentWithBack(fragment, "ChapterPage");
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context must be set before initialView and the adapter use it.
        context = getActivity();
        setHasOptionsMenu(true);
        // initToolbar reads rootView, which onCreateView has already set. initialView creates
        // recyclerView, and getValueSubject fills subjectDtoList. Both must run before the adapter
        // is built and attached.
        initToolbar();
        initialView(view);
        getValueSubject();
        adapter = new SubjectlistAdapter(context, subjectDtoList, onItemClickCallback, strType);
        recyclerView.setAdapter(adapter);
    }

    private void getValueSubject() {
        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            // An IOException from opening the database is printed, and subjectDtoList keeps its
            // previous value.
            dataBaseHelper.openDataBase();
            subjectDtoList = dataBaseHelper.getAllSubjects(strClassId);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createAdMobFullScreen(final int position) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        // The dialog has an empty title and message, and a custom layout is set after it is shown.
        // The transparent window background leaves only the loader visible. Because it is
        // non-cancelable, only the ad callbacks below dismiss it.
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        // A new interstitial is created and loaded for each tap; position is final so the
        // callbacks can use it to pick the subject.
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // When loaded, the loader is dismissed and the ad shown; when opened, the loader is
        // dismissed. Closing the ad or failing to load it both navigate with the same arguments.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mProgressDialog.dismiss();
                Fragment fragment = new ChapterPageNew();
                Bundle bundle = new Bundle();
                bundle.putString("classId", strClassId);
                bundle.putString("subjectId", subjectDtoList.get(position).getId());
                bundle.putString("subjectName", subjectDtoList.get(position).getSubjectName());
                fragment.setArguments(bundle);
                replaceFragmentWithBack(fragment, "ChapterPageNew");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mProgressDialog.dismiss();
                Fragment fragment = new ChapterPageNew();
                Bundle bundle = new Bundle();
                bundle.putString("classId", strClassId);
                bundle.putString("subjectId", subjectDtoList.get(position).getId());
                bundle.putString("subjectName", subjectDtoList.get(position).getSubjectName());
                fragment.setArguments(bundle);
                replaceFragmentWithBack(fragment, "ChapterPageNew");
            }

            @Override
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

    private void showInterstitial(InterstitialAd mInterstitialAd) {
        // show is only called when the ad reports that it is loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((SplashActivity) getActivity()).setSupportActionBar(toolbar);
        // The toolbar's own title is cleared; the app name is shown in tvTitle instead.
        toolbar.setTitle("");
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.app_name);
    }

    private void initialView(View view) {
        llAdvertise = view.findViewById(R.id.ll_advertise);
        adView = view.findViewById(R.id.adView);
        // Offline, both the container and the AdView are hidden, so no empty ad space remains.
        if (isNetworkAvailable()) {
            bannerAdd();
        } else {

            llAdvertise.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
        }
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView = view.findViewById(R.id.category_list);
        // The grid manager set on the next line replaces this one, so the list is laid out in two
        // columns.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setLayoutManager(gridLayoutManager);

        // The shared menu on SplashActivity is shown while this screen is visible and hidden in
        // onStop until onStart.
        SplashActivity.llMenu.setVisibility(View.VISIBLE);

    }

    private void bannerAdd() {
        llAdvertise.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Also runs on restarts where onViewCreated does not run again, such as the activity
        // returning from the background.
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();


        SplashActivity.llMenu.setVisibility(View.GONE);
    }
}
