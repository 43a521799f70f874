/*
 * A fragment that lists exam paper names from the bundled database in a two-column grid and runs
 * in one of two modes set by the "type" argument. In "home" mode it lists every paper, and a tap
 * opens another PaperHomeFragment in "item" mode whose "title" is the tapped name. In item mode it
 * lists the entries for that title, and a tap opens ChapterPageNew, after an interstitial ad when
 * online. The static SplashActivity.llMenu is shared with other screens: this fragment shows it in
 * home mode when the view is built and on resume, and hides it on stop.
 */
package com.it.ncert12thclasshindi;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.ncert12thclasshindi.adpter.PaperListAdapter;
import com.it.ncert12thclasshindi.dao.DataBaseHelper;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.view.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaperHomeFragment extends BaseFragment implements View.OnClickListener, AppConstants {
    private RecyclerView mRecyclerView;
    private Context context;
    private List<String> paperList;
    private ImageView ivMore, ivBack;
    private PaperListAdapter paperListAdapter;
    private LinearLayout solvedLayout;
    private TextView tvSolvedPaper;
    /**
     * Both default to empty so the string checks in init work when no arguments were given; an
     * empty or unknown type falls into item mode.
     */
    private String strType = "",strExam="";
    /**
     * Replaced by getArguments() in onCreate, which can be null, and by a new Bundle on each
     * solved-paper tap.
     */
    private Bundle bundle = new Bundle();
    private AdView mAdView, mAdViewBottom;
    private ProgressDialog mProgressDialog;
    private TextView tvTitle;
    private ActionBar actionBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type"))
                strType = bundle.getString("type");
            Log.i("strType", "____________" + strType);
            if (bundle.containsKey("title"))
                strExam = bundle.getString("title");
            Log.i("strExam", "____________" + strExam);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.page_home_fragment, container, false);

        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        setHasOptionsMenu(true);
        init(view);
    }

    private void init(View view) {
        mAdView = view.findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        ivMore = view.findViewById(R.id.iv_more);
        ivBack = view.findViewById(R.id.iv_back);
        ivMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);
        solvedLayout = view.findViewById(R.id.ll_solved);

        tvSolvedPaper = view.findViewById(R.id.solved_paper);
        tvSolvedPaper.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.rv_home);
        // Two columns, so papers appear two per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Example: type "home" hides the back icon, shows the shared menu and loads every paper;
        // any other type, such as "item", shows back, hides the menu and loads only the papers for
        // strExam.
        if (strType.equalsIgnoreCase("home")) {
            ivBack.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
            SplashActivity.llMenu.setVisibility(View.VISIBLE);
            getAllPaper();
        } else {
            ivBack.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.VISIBLE);
            SplashActivity.llMenu.setVisibility(View.GONE);
            getAllPaperWithYear();

        }

        // set title
        if (strType.equalsIgnoreCase("home")) {
            tvTitle.setText(getString(R.string.class_heading) + " - " + getString(R.string.all_papers));
        } else {
            // With strExam "Main" this reads "Main- " followed by the all-papers string.
            tvTitle.setText(strExam + "- " + getString(R.string.all_papers));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop hides the shared menu, so coming back to the foreground in home mode has to show
        // it again.
        if (strType.equalsIgnoreCase("home")) {
            SplashActivity.llMenu.setVisibility(View.VISIBLE);
        }
    }

    private void getAllPaper() {
        DataBaseHelper dataBaseHelper;
        try {
            dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            // The list is rebuilt inside the try; if opening the database throws IOException,
            // paperList keeps its previous value, null on first use, and no adapter is set.
            paperList = new ArrayList<>();
            // Home mode queries with 0 and an empty name, item mode with 1 and the exam title.
            paperList.addAll(dataBaseHelper.getAllPapers(0, ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (paperList != null && paperList.size() > 0) {
            // An empty list sets no adapter, leaving the grid blank.
            paperListAdapter = new PaperListAdapter(context, paperList, onItemClickCallback, "");
            mRecyclerView.setAdapter(paperListAdapter);
        }

    }

    private void getAllPaperWithYear() {
        DataBaseHelper dataBaseHelper;
        try {
            dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            // The solved-papers strip is hidden only in item mode and only once the database
            // opened without error.
            solvedLayout.setVisibility(View.GONE);
            paperList = new ArrayList<>();
            paperList.addAll(dataBaseHelper.getAllPapers(1, strExam));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (paperList != null && paperList.size() > 0) {
            paperListAdapter = new PaperListAdapter(context, paperList, onItemClickCallback, strExam);
            mRecyclerView.setAdapter(paperListAdapter);
        }

    }

    /**
     * Loads a banner into both ad fields when online and hides them when not; any exception is
     * logged and ignored.
     */
    private void createAdMob(View v) {
        mAdView = v.findViewById(R.id.adView);
        mAdViewBottom = v.findViewById(R.id.adView);
        try {

            if( isNetworkAvailable() ) {
                mAdView.setVisibility(View.VISIBLE);
                mAdViewBottom.setVisibility(View.VISIBLE);
                mAdView.loadAd(new AdRequest.Builder().build());
                mAdViewBottom.loadAd(new AdRequest.Builder().build());
            } else {
                mAdView.setVisibility(View.GONE);
                mAdViewBottom.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openChapterList(int position) {
        // Resets the static list shared with ChapterPageNew to empty before the new screen is
        // built.
        ChapterPageNew.chapterListDto = new ArrayList<>();
        Fragment fragment = new ChapterPageNew();
        Bundle bundle = new Bundle();
        // Example: paper "Set A" with strExam "Main" gives subjectName "Set A Main Papers" and
        // year "set a".
        bundle.putString("subjectName", paperList.get(position) + " " + strExam + " Papers");
        bundle.putString("year", paperList.get(position).toLowerCase());
        bundle.putString("title", strExam);
        bundle.putString("type", "papers");

        fragment.setArguments(bundle);
        replaceFragmentWithBack(fragment, "ChapterPage");
    }

    /**
     * Receives taps from PaperListAdapter; the size check ignores positions past the end of
     * paperList.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            if (paperList != null && paperList.size() > position) {
                // Home mode drills one level down by opening this same fragment in item mode
                // rather than the chapter list.
                if (strType.equals("home")) {
                    Fragment fragment = new PaperHomeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "item");
                    bundle.putString("title", paperList.get(position));
                    fragment.setArguments(bundle);
                    replaceFragmentWithBack(fragment, "PaperHomeFragment");
                } else {
                    // Online, the chapter list is opened later from the ad callbacks; offline it
                    // opens at once.
                    if (isNetworkAvailable()) {
                        createAdMobFullScreen(position);
                    } else {
                        openChapterList(position);
                    }
                }
            }
        }
    };

    private void createAdMobFullScreen(final int position) {
        mProgressDialog = new ProgressDialog(context);
        // A blocking, non-cancelable loader with a custom layout and transparent window covers the
        // screen while the ad loads.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);

        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mProgressDialog.dismiss();
                openChapterList(position);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mProgressDialog.dismiss();
                openChapterList(position);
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
        // show() is called only on a loaded ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.solved_paper:
                // The solved-papers screen gets fixed arguments instead of values from this
                // fragment's state; strType is only logged.
                Fragment fragment = new ChapterPageNew();
                ChapterPageNew.chapterListDto = new ArrayList<>();
                bundle = new Bundle();
                bundle.putString("type", "solved_paper");
                Log.e("strType", "_________________________" + strType);
                bundle.putString("classId", "7");
                bundle.putString("subjectName", "Solved Papers");
                bundle.putString("ClassName", "6th");
                fragment.setArguments(bundle);
                replaceFragmentWithBack(fragment, "ChapterPageNew");
                break;
            case R.id.iv_more:
                // Opens the info screen with its tag so back returns here.
                replaceFragmentWithBack(new MoreApps(), "MoreApps");
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the shared menu so screens placed over this one do not keep it showing.
        SplashActivity.llMenu.setVisibility(View.GONE);
    }
}
