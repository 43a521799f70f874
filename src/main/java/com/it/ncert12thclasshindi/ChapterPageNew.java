/*
 * Lists chapters or papers and lets each row be downloaded, opened or deleted. onCreate copies the
 * page arguments into string fields, and onViewCreated then builds the views and fills
 * chapterDtoList, either with the static handed-over list or from the database, according to the
 * type. Each row click reaches onItemClickCallback with its position and a tag, and that position
 * indexes chapterDtoList, so the list must stay the one given to the adapter. Downloads run in
 * DownloadTask, which shares mProgressDialog with the page and rebinds the clicked row when it
 * ends. Opening a file goes through openFile to the PDF page, the tutorial or the EPUB reader.
 */
package com.it.ncert12thclasshindi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.ui.activity.FolioActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.ncert12thclasshindi.adpter.ChapterlistAdapter;
import com.it.ncert12thclasshindi.dao.DataBaseHelper;
import com.it.ncert12thclasshindi.pojo.ChapterDto;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.utils.AppSession;
import com.it.ncert12thclasshindi.view.OnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The chapters of one subject, or one year's papers, or the solved papers. A row not yet
 * downloaded downloads its file from the content host; a downloaded row opens it.
 */
public class ChapterPageNew extends BaseFragment implements AppConstants {

    /**
     * Notes and solution chapters, handed over by the subject list that opens this page.
     */
    public static List<ChapterDto> chapterListDto = new ArrayList<>();

    /**
     * Every field starts as "", so a missing argument still compares cleanly in the
     * equalsIgnoreCase checks; strExam is filled from the "title" argument.
     */
    private String strClassId = "", strSubjectId = "", strSubjectName = "", strType = "", strYear = "",
            strExam = "", strClsName = "";
    /**
     * Replaced in onCreate by getArguments(), which is null when the page was created without
     * arguments.
     */
    private Bundle bundle = new Bundle();
    private Context context;
    private RecyclerView mRecyclerView;
    private TextView tvTitle;
    private ImageView ivBack;
    private AdView mAdView;
    /**
     * The list the adapter shows; click positions index into it.
     */
    private List<ChapterDto> chapterDtoList = new ArrayList<>();
    private ChapterlistAdapter chapterlistAdapter;
    /**
     * One field shared by the onPreExecute and onPostExecute of the running DownloadTask.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key below is read only when present, so absent keys keep their "" default.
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
            if (bundle.containsKey("type")) {
                strType = bundle.getString("type");
            }
            if (bundle.containsKey("year")) {
                strYear = bundle.getString("year");
            }
            if (bundle.containsKey("title")) {
                strExam = bundle.getString("title");
            }
            if (bundle.containsKey("ClassName")) {
                strClsName = bundle.getString("ClassName");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chapter_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initView(view);
        // Runs after initView because it sets the adapter on mRecyclerView, which initView looks
        // up.
        getChapterList();
    }

    private void initView(View view) {
        mAdView = view.findViewById(R.id.adView);
        // The banner is requested only when online; offline it is hidden rather than left empty.
        if (isNetworkAvailable()) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            mAdView.setVisibility(View.GONE);
        }
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(strSubjectName);
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts like the system back, popping the entry that replaceFragmentWithBack added.
                getActivity().onBackPressed();
            }
        });
        mRecyclerView = view.findViewById(R.id.rv_home);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Books (or no type) read the subject's chapters, papers that year's papers of the exam and
     * solved papers those of the class; notes and solution show the handed-over chapters.
     */
    private void getChapterList() {
        if (strType.equalsIgnoreCase("notes") || strType.equalsIgnoreCase("solution")) {
            // Assigns the same list object, not a copy, so rows and clicks read the handed-over
            // list.
            chapterDtoList = chapterListDto;
        } else {
            try {
                // The database is opened before any query; if opening throws IOException,
                // chapterDtoList keeps its earlier value, which is empty on a new page, so an
                // empty list is shown.
                DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
                dataBaseHelper.openDataBase();
                if (strType.equalsIgnoreCase("papers")) {
                    chapterDtoList = dataBaseHelper.getAllPaperList(strYear, strExam);
                } else if (strType.equalsIgnoreCase("solved_paper")) {
                    chapterDtoList = dataBaseHelper.getAllSolvedPaperList(strClassId);
                } else {
                    chapterDtoList = dataBaseHelper.getAllChapters(strClassId, strSubjectId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The adapter also gets strType, which it needs to locate each row's file.
        chapterlistAdapter = new ChapterlistAdapter(context, chapterDtoList, onItemClickCallback, strType);
        mRecyclerView.setAdapter(chapterlistAdapter);
    }

    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            ChapterDto chapterDto = chapterDtoList.get(position);
            // Built the same way the adapter builds it, so the file downloaded to, opened and
            // deleted is the one the row checks.
            File file = ChapterlistAdapter.getFile(context, strType, chapterDto);
            switch (type) {
                case "download":
                    if (isNetworkAvailable()) {
                        // The link follows the page type; for example, a "notes" page fetches the
                        // row's notesLink.
                        new DownloadTask(file, getLink(chapterDto), position).execute();
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "item":
                    openFile(file, chapterDto.getChapterName());
                    break;
                case "delete":
                    file.delete();
                    // Rebinds the row so it reflects that the file is gone.
                    chapterlistAdapter.notifyItemChanged(position);
                    break;
            }
        }
    };

    private String getLink(ChapterDto chapterDto) {
        if (strType.equalsIgnoreCase("notes")) {
            return chapterDto.getNotesLink();
        } else if (strType.equalsIgnoreCase("solution")) {
            return chapterDto.getSolutionLink();
        }
        // Every other type, including books, papers, solved papers and no type, uses chapterLink.
        return chapterDto.getChapterLink();
    }

    /**
     * A PDF opens in the reader page. An EPUB opens the tutorial first, unless "don't show" was
     * chosen there, and then the EPUB reader.
     */
    private void openFile(File file, String title) {
        // Chosen by the file name's suffix; the row's isPdf value is not consulted.
        if (file.getName().endsWith(".pdf")) {
            PdfReaderFragment.file = file;
            PdfReaderFragment fragment = new PdfReaderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("file", file.getPath());
            fragment.setArguments(bundle);
            replaceFragmentWithBack(fragment, "PdfReaderFragment");
        } else if (new AppSession(context).getDontShow()) {
            Intent intent = new Intent(getActivity(), FolioActivity.class);
            // The path plus the SD_CARD source type make the reader load the EPUB from local
            // storage.
            intent.putExtra("com.folioreader.epub_asset_path", file.getPath());
            intent.putExtra("epub_source_type", FolioActivity.EpubSourceType.SD_CARD);
            startActivity(intent);
        } else {
            Tutorial fragment = new Tutorial();
            Bundle bundle = new Bundle();
            bundle.putString("dir", file.getPath());
            bundle.putString("from", "chapter");
            fragment.setArguments(bundle);
            replaceFragmentWithBack(fragment, "Tutorial");
        }
    }

    /**
     * Fetches a row's file from the content base URLs in the settings' priority order (1 is the
     * first URL, 2 the second), moving on to the next when one fails. A failed fetch leaves no file.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        private final File file;
        private final String link;
        /**
         * Kept so onPostExecute can refresh the row that started the download.
         */
        private final int position;

        DownloadTask(File file, String link, int position) {
            this.file = file;
            this.link = link;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background work starts; made non-cancelable so
            // it stays until onPostExecute dismisses it.
            mProgressDialog = ProgressDialog.show(getActivity(), "", "");
            mProgressDialog.setContentView(R.layout.progress_loader_new);
            // A transparent window background leaves only the custom loader layout visible.
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            UrlDTO urlDTO = new AppSession(context).getUrls();
            // Priorities are tried in list order; for example, [2, 1] tries the second URL and
            // then the first. Any value other than 1 maps to the second URL.
            for (int priority : urlDTO.getListBasePriority()) {
                String baseUrl = priority == 1 ? urlDTO.getContentBaseUrl1() : urlDTO.getContentBaseUrl2();
                try {
                    // The base and the link are joined by plain concatenation, so the separator
                    // must already be in one of them.
                    download(baseUrl + link);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes a partly written file so the row does not look downloaded.
                    file.delete();
                }
            }
            // Reached when every base URL failed or the priority list is empty.
            return false;
        }

        private void download(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Creates the target directory before FileOutputStream opens the file.
                file.getParentFile().mkdirs();
                // Try-with-resources closes both streams before the finally block disconnects.
                try (InputStream is = connection.getInputStream();
                     OutputStream os = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                }
            } finally {
                connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            super.onPostExecute(downloaded);
            mProgressDialog.dismiss();
            if (!downloaded) {
                Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
            // Runs after success and after failure, so the row is rebound either way.
            chapterlistAdapter.notifyItemChanged(position);
        }
    }
}
