/*
 * A fragment that renders a PDF with the PDFView library, titles it from the "title" argument,
 * shows a live page counter and a banner ad when online. The back control leaves through the
 * activity's back handling, and page changes arrive through this class acting as the
 * OnPageChangeListener.
 */
package com.it.ncert12thclasshindi;

import android.os.Bundle;
import android.os.Handler;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.view.TextViewRegular;

import java.io.File;

/**
 * Displays the PDF held in the static file field. It must be set before this fragment's view is
 * created, because onViewCreated loads it; the path handed over as "file" sets it again when the
 * fragment is restored in a new process.
 */
public class PdfReaderFragment extends BaseFragment implements OnPageChangeListener, AppConstants {

    private TextViewRegular tvTitle, tvPage;
    /**
     * Static, so it is shared by every instance and the last assignment wins.
     */
    public static File file;
    private String title = "";

    private PDFView pdfView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
            // Turns the passed path string into the File that onViewCreated loads.
            if (bundle.containsKey("file"))
                file = new File(bundle.getString("file"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.pdf_reader, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        tvTitle = view.findViewById(R.id.tv_title);
        tvPage = view.findViewById(R.id.tv_page);
        // keep only the part of the title after the first "-"
        String[] parts = title.split("-");
        try {

            title = parts[1].trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        tvTitle.setText(title);
        pdfView = view.findViewById(R.id.pdfView);
        AdView adView = view.findViewById(R.id.adView);
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }


        // Vertical swipe with double-tap zoom, opening at the first page with spacing 3 between
        // pages; the password is passed to the loader for protected files, and this fragment
        // receives each page change.
        pdfView.fromFile(file).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).onPageChange(this).spacing(3).password("<PDF_PASSWORD>").load();

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Sets the light gray background after the given delay, posted on a Handler bound to the
     * calling thread's looper.
     */
    private void goWithDelay(long delayInMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pdfView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_light));
            }
        }, delayInMillis);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The library counts pages from zero, so the first of 12 pages shows "1 / 12".
        tvPage.setText((page + 1) + " / " + pageCount);
    }
}
