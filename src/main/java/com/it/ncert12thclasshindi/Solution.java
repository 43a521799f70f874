/*
 * Shows the subjects of the class fixed by strClassId in a two-column grid, loading them from the
 * local database through DataBaseHelper on background tasks. The "type" argument read in onCreate
 * picks the header title. For "solution" or "notes" it also starts a second load that replaces the
 * grid with per-subject data from getAllSolutionList, and that load needs the subject list to be
 * filled first. Tapping a subject opens ChapterPageNew, after an interstitial ad when a network is
 * available. The page also requests a banner ad and shows the activity's bottom menu.
 */
package com.it.ncert12thclasshindi;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

/**
 * View.OnClickListener is used only for the more-apps icon; taps on grid items arrive through
 * onItemClickCallback instead.
 */
public class Solution extends BaseFragment implements View.OnClickListener, AppConstants {


    private ImageView back, ivMore;
    private View rootView;
    private TextView tvMarquee;
    /**
     * Loader used only on the interstitial path; each createAdMobFullScreen call replaces it, and
     * the ad listener dismisses whichever instance is current.
     */
    ProgressDialog mProgressDialog;
    private AdView mAdView;
    private AppBarLayout appBarLayout;
    private RecyclerView mRecyclerView;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView tvTitle;
    /**
     * Filled by GetContentTask on the background thread and read later on the main thread;
     * openChapterList always takes the subject id from this list by position, even when the grid
     * shows solutionList.
     */
    private List<SubjectDto> subjectDtoList;
    /**
     * Built from subjectDtoList and strType by getAllSolutionList; on notes and solution pages it
     * backs the grid and supplies the chapters handed to ChapterPageNew.
     */
    private List<SubjectDto> solutionList;
    Context context;
    /**
     * Passed to getAllSubjects and on to ChapterPageNew as "classId"; strClassName is the matching
     * display text used in the title and the "ClassName" argument.
     */
    String strClassId = "1";
    String strClassName = "12 वीं";
    /**
     * Stays empty when no "type" argument is given, which makes setTitle fall back to the
     * all-subjects title and skips the solution load.
     */
    String strType = "";
    private SubjectlistAdapter subjectlistAdapter;
    public static String value = "testing";
    GridLayoutManager gridLayoutManager;

    /**
     * Replaced by the arguments in onCreate and by a fresh bundle in each openChapterList call, so
     * no values carry over from one chapter page to the next.
     */
    private Bundle bundle = new Bundle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment created without arguments, hence the null check
        // before reading "type".
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                strType = bundle.getString("type");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_page, viewGroup, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity is kept here before the tasks start, so the adapters they build in
        // onPostExecute get a non-null context.
        context = getActivity();
        setHasOptionsMenu(true);
        initialView(view);
        setTitle();
        // Both tasks use AsyncTask.execute, which runs them one after another on a single
        // background executor. So GetSolutionTask reads subjectDtoList only after GetContentTask
        // has filled it, and its adapter is set last. Keep this call before the second one.
        new GetContentTask().execute();
        // "books" and any unrecognised type show only the subject list; only solution and notes
        // reveal the marquee and run the second load.
        if (!strType.equalsIgnoreCase("books")) {
            if (strType.equalsIgnoreCase("solution") || strType.equalsIgnoreCase("notes")) {
                tvMarquee.setVisibility(View.VISIBLE);
                // A TextView's marquee scrolls only while the view is selected.
                tvMarquee.setSelected(true);
                new GetSolutionTask().execute();
            }
        }
    }

    /**
     * Builds the header as class label, a space, the class name, a dash and a page label; for type
     * "notes" that is getString(R.string.Class) + " 12 वीं- " + the all_notes string. It must run
     * after initialView, which assigns tvTitle.
     */
    private void setTitle() {
        String strClassSubjectTitle = "";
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
     * Runs before either task starts, so mRecyclerView and the banner exist by the time a task's
     * onPostExecute sets the adapter.
     */
    private void initialView(View view) {
        createAdMob(view);
        ivMore = view.findViewById(R.id.iv_more);
        back = view.findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);

        ivMore.setOnClickListener(this);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMarquee = view.findViewById(R.id.tv_marquee);
        gridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView = view.findViewById(R.id.rv_home);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The bottom menu is shown while this page is visible and hidden in onPause until
        // onResume. This relies on SplashActivity.onCreate having set the static field.
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_more) {
            replaceFragmentWithBack(new MoreApps(), "MoreApps");
        }
    }

    /**
     * On notes and solution pages the subject name and chapters come from solutionList, and the
     * chapters go through the static ChapterPageNew.chapterListDto rather than the bundle; other
     * types pass only the subject name. The subject id always comes from subjectDtoList, so a
     * position must index the same subject in both lists.
     */
    private void openChapterList(int position) {
        Fragment fragment = new ChapterPageNew();
        bundle = new Bundle();

        if (!strType.equalsIgnoreCase("notes") && !strType.equalsIgnoreCase("solution"))
            bundle.putString("subjectName", subjectDtoList.get(position).getSubjectName());
        else {
            // A new list is made on every open so that chapters of a subject opened earlier do not
            // remain in the static field.
            ChapterPageNew.chapterListDto = new ArrayList<>();
            bundle.putString("subjectName", solutionList.get(position).getSubjectName());
            ChapterPageNew.chapterListDto.addAll(solutionList.get(position).getChapterList());
        }
        bundle.putString("type", strType);
        bundle.putString("classId", strClassId);
        bundle.putString("subjectId", subjectDtoList.get(position).getId());
        bundle.putString("ClassName", strClassName);
        fragment.setArguments(bundle);
        replaceFragmentWithBack(fragment, "ChapterPage");
    }


    /**
     * Does on the calling thread the work GetContentTask splits across threads: loads the subjects
     * and sets the grid adapter only when at least one subject came back.
     */
    private void getValue() {
        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            subjectDtoList = dataBaseHelper.getAllSubjects(strClassId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (subjectDtoList != null && subjectDtoList.size() > 0) {
            subjectlistAdapter = new SubjectlistAdapter(context, subjectDtoList, onItemClickCallback, strType);
            mRecyclerView.setAdapter(subjectlistAdapter);
        }
    }

    /**
     * Calling-thread form of GetSolutionTask; it needs subjectDtoList loaded first, and it
     * installs the solutionList adapter only when subjectDtoList is non-empty.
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

        if (subjectDtoList != null && subjectDtoList.size() > 0) {
            subjectlistAdapter = new SubjectlistAdapter(context, solutionList, onItemClickCallback, strType);
            mRecyclerView.setAdapter(subjectlistAdapter);
        }
    }

    /**
     * Ignores clicks whose type is not "Subject" and positions at or past the size of
     * subjectDtoList. With a network, the chapter page opens once the interstitial closes or fails
     * to load; offline it opens at once.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {

        @Override
        public void onClicked(View view, int position, String type) {
            if (subjectDtoList != null && subjectDtoList.size() > position) {
                if (type.equals("Subject")) {
                    if (isNetworkAvailable())
                        createAdMobFullScreen(position);
                    else
                        openChapterList(position);
                }
            }
        }
    };

    /**
     * Shows a transparent loader, builds solutionList from the already loaded subjects in the
     * background, then dismisses the loader and swaps the grid adapter to the solution list.
     */
    private class GetSolutionTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog1 = new ProgressDialog(getActivity());
            mProgressDialog1 = ProgressDialog.show(getActivity(), null, null);
            // Setting the content view after the dialog is shown replaces its default look with
            // the custom loader layout; the transparent background leaves only that layout
            // visible.
            mProgressDialog1.setContentView(R.layout.progress_loader_new);
            mProgressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog1.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                dataBaseHelper.openDataBase();
                solutionList = new ArrayList<>();
                solutionList = dataBaseHelper.getAllSolutionList(subjectDtoList, strType);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Database errors are only printed, and the result is always null, so onPostExecute
            // decides from the state of the lists alone.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog1.dismiss();

            // The check looks at subjectDtoList, not solutionList: with no subjects loaded the
            // grid keeps whatever adapter it already had.
            if (subjectDtoList != null && subjectDtoList.size() > 0) {
                subjectlistAdapter = new SubjectlistAdapter(context, solutionList, onItemClickCallback, strType);
                mRecyclerView.setAdapter(subjectlistAdapter);
            }
        }
    }


    /**
     * Uses the same loader steps as GetSolutionTask but fills subjectDtoList for strClassId. An
     * IOException is printed and leaves the list as it was, and a null or empty result leaves the
     * grid without a new adapter.
     */
    private class GetContentTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog1 = new ProgressDialog(getActivity());
            mProgressDialog1 = ProgressDialog.show(getActivity(), null, null);
            mProgressDialog1.setContentView(R.layout.progress_loader_new);
            mProgressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog1.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                dataBaseHelper.openDataBase();
                subjectDtoList = dataBaseHelper.getAllSubjects(strClassId);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mProgressDialog1.dismiss();

            if (subjectDtoList != null && subjectDtoList.size() > 0) {
                subjectlistAdapter = new SubjectlistAdapter(context, subjectDtoList, onItemClickCallback, strType);
                mRecyclerView.setAdapter(subjectlistAdapter);
            }
        }
    }

    /**
     * Shows a loader the user cannot cancel and requests an interstitial, then lets the listener
     * drive navigation. A loaded ad is shown, while a closed or failed ad dismisses the loader and
     * opens the chapter list for the captured position, so on this path the chapter page opens
     * only from onAdClosed or onAdFailedToLoad.
     */
    private void createAdMobFullScreen(final int position) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mProgressDialog.dismiss();
                // The chapter page opens only after the user has closed the ad.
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
                // Dismissing a dialog already dismissed in onAdLoaded has no further effect.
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
     * Shows the ad only when isLoaded reports it ready; otherwise nothing is shown and nothing
     * opens the chapter list from this call.
     */
    private void showInterstitial(InterstitialAd interstitialAd) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The banner is requested only when a network is available and is hidden otherwise; an
     * exception from the check or the request is printed and leaves the banner visible.
     */
    private void createAdMob(View view) {
        mAdView = view.findViewById(R.id.adView);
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

    //Hide HomeMenu
    @Override
    public void onPause() {
        super.onPause();
        SplashActivity.llMenu.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }
}
