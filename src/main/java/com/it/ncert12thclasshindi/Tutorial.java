/*
 * Builds a swipeable tutorial from four fixed drawable ids. The nested pager adapter turns each id
 * into a TutorialFragment, and a circle indicator tracks the pager. onCreate reads the "dir" and
 * "from" arguments. A "from" containing "chapter" shows a "don't show" option, which saves that
 * choice in AppSession and puts a check icon on the label.
 */
package com.it.ncert12thclasshindi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.folioreader.ui.activity.FolioActivity;
import com.it.ncert12thclasshindi.utils.AppSession;
import com.it.ncert12thclasshindi.view.CirclePageIndicator;
import com.it.ncert12thclasshindi.view.PageIndicator;
import com.it.ncert12thclasshindi.view.ViewDepth;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of four tutorial images. Close pops the back stack and opens the EPUB at the path given
 * as "dir", if one was given.
 */
public class Tutorial extends BaseFragment implements View.OnClickListener {
    Context context;
    private Bundle bundle = new Bundle();
    private List<Integer> imgList;
    private PageIndicator mIndicator;
    private TutorialPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private TextView tvClose;
    private TextView tvDontShow;
    private TextView tvSkip;
    View view;
    private FragmentManager manager;
    /**
     * Empty unless "dir" is given; empty means Close only pops the back stack.
     */
    private String strDir = "";
    /**
     * Tested with contains, so any value with "chapter" in it turns on the "don't show" option.
     */
    private String strFrom = "";
    private AppSession appSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("dir")) {
                strDir = bundle.getString("dir");
            }
            if (bundle.containsKey("from")) {
                strFrom = bundle.getString("from");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tutorial, container, false);

        return view;
    }

    /**
     * The view parameter hides the field; initView reads the field that onCreateView set, which is
     * the same inflated layout.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        appSession = new AppSession(context);
        initView();
    }

    /**
     * Any exception in setup is printed and the later steps are skipped, so the pager or indicator
     * can be left unset.
     */
    void initView() {
        try {
            imgList = new ArrayList<Integer>();
            imgList.add(R.drawable.tutorial_img1);
            imgList.add(R.drawable.tutorial_img2);
            imgList.add(R.drawable.tutorial_img3);
            imgList.add(R.drawable.tutorial_img4);

            tvClose = view.findViewById(R.id.tv_close);
            tvDontShow = view.findViewById(R.id.tv_dontshow);
            tvClose.setOnClickListener(this);
            tvDontShow.setOnClickListener(this);

            if (strFrom.contains("chapter")) {
                tvDontShow.setVisibility(View.VISIBLE);
            }

            mViewPager = view.findViewById(R.id.pager);
            mViewPager.setPageTransformer(true, new ViewDepth(0.2f));

            // The child fragment manager is used because the pages live inside this fragment.
            mPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager(), imgList);
            mViewPager.setAdapter(mPagerAdapter);

            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.i(getClass().getName(), "position : " + position + " size : " + imgList.size());
                    // Runs on every page change and also makes Close visible; otherwise Close
                    // keeps the visibility set in the layout.
                    if (strFrom.contains("chapter")) {
                        tvDontShow.setVisibility(View.VISIBLE);
                        tvClose.setVisibility(View.VISIBLE);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // The tutorial is removed from the back stack before the reader activity starts.
                manager = getActivity().getSupportFragmentManager();
                manager.popBackStack();
                // resourceId 0 selects the path branch in openEpub. Opened without a "dir" (how to
                // use, from the settings page), Close only goes back.
                if (!strDir.isEmpty()) {
                    openEpub(FolioActivity.EpubSourceType.SD_CARD, String.valueOf(strDir), 0);
                }
                break;
            case R.id.tv_dontshow:
                appSession.setDontShow(true);
                tvDontShow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
                break;
        }
    }

    /**
     * A non-zero resourceId is put under the asset-path key as an int; otherwise the string path
     * goes under the same key. The source type is always added separately.
     */
    public void openEpub(FolioActivity.EpubSourceType epubSourceType, String epubSource, int resourceId) {
        Intent intent = new Intent(getActivity(), FolioActivity.class);
        if (resourceId != 0) {
            intent.putExtra("com.folioreader.epub_asset_path", resourceId);
        } else {
            intent.putExtra("com.folioreader.epub_asset_path", epubSource); // eg. "file:///mnt/sdcard/baskethead.epub"

        }
        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);
    }

    /**
     * An empty list gets a single 0 entry, and this changes the caller's list, so the pager always
     * has at least one page.
     */
    class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        private List<Integer> list;

        public TutorialPagerAdapter(FragmentManager fm, List<Integer> list) {
            super(fm);
            this.list = list;
            if (list.size() == 0) {
                list.add(0);
            }

        }

        /**
         * Makes a new page fragment on each call and passes the drawable id as "ID".
         * FragmentStatePagerAdapter may destroy and rebuild pages as they leave and return.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle b = new Bundle();
            b.putInt("ID", list.get(position));
            Fragment fragment = new TutorialFragment();
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }
}
