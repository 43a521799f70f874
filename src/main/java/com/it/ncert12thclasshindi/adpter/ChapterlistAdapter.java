/*
 * Shows chapters, papers, notes or solutions as rows whose style and click action depend on
 * whether the row's file is already on the device. The caller passes the list, a shared click
 * callback and a type string. onBindViewHolder splits each chapter name into a number label and a
 * title, then asks getFile for the expected local file. The file's length chooses between a
 * downloaded style, with the delete icon shown and clicks tagged "item", and a not-downloaded
 * style, with the download icon shown and clicks tagged "download". getFile is static and needs
 * only a context, a type and a chapter.
 */
package com.it.ncert12thclasshindi.adpter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.ncert12thclasshindi.R;
import com.it.ncert12thclasshindi.pojo.ChapterDto;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.view.OnClickListener;

import java.io.File;
import java.util.List;

public class ChapterlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppConstants {
    /**
     * These hold the values from the most recent bind and are overwritten per row.
     */
    private String strChapterNo = "", strChaName = "", strType = "";
    /**
     * One-based position from the latest bind, used as the label when no chapter number is parsed.
     */
    private int numbers = 0;
    /**
     * Shared by every row's OnClickListener, which passes it the row position and an action tag.
     */
    private OnClickListener.OnClickCallback onClickCallback;
    private Context context;
    private List<ChapterDto> chapterDtoList;

    /**
     * strType is compared ignoring case against "papers", "solution", "notes" and "solved_paper"
     * to pick the labels and the storage folder.
     */
    public ChapterlistAdapter(Context context, List<ChapterDto> chapterDtoList, OnClickListener.OnClickCallback onClickCallback, String strType) {
        this.context = context;
        this.chapterDtoList = chapterDtoList;
        this.onClickCallback = onClickCallback;
        this.strType = strType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds an ad row whose holder requests an ad when constructed, type 0 builds a
        // chapter row, and any other value throws.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.add_container, parent, false);
            return new AddViewHolder(view);
        }else if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_history, parent, false);
            return new DataViewHolder(view);
        }
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, so each row is built as a DataViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddViewHolder) {

        } else {
            // Position 0 gives 1, so a row with no parsed number shows "chapter 1".
            numbers = position + 1;
            final ChapterDto chapterDto = chapterDtoList.get(position);
            if (!(chapterDto.equals("0")) && (chapterDto != null) && !(chapterDto.equals(""))) {
                String strChapterTitle = chapterDto.getChapterName().trim();

                // Papers show the class id as the label and the whole title as the name, with no
                // split.
                if (strType.equalsIgnoreCase("papers")){
                    strChapterNo = chapterDto.getClassId().trim();
                    strChaName = strChapterTitle;
                }else {
                    // Other types expect "number-title". For example, "Chapter 1-Intro" gives
                    // "Chapter 1" and "Intro". Without a '-', element 0 is still set but element 1
                    // throws. The exception is logged, and the empty strChaName shows the app name.
                    String[] strChapterParts = strChapterTitle.split("-");
                    try {
                        strChapterNo = (strChapterParts[0]).trim();
                        strChaName = strChapterParts[1].trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                        strChaName = "";
                    }
                }
                // Solution and notes rows swap the word in the label, so "Chapter 3" becomes
                // "Solution 3" or "Notes 3", while other types keep it.
                if (!strChapterNo.equals("")) {
                    if (strType.equalsIgnoreCase("solution") && strChapterNo.contains("Chapter")){
                        strChapterNo = strChapterNo.replace("Chapter", "Solution");
                    }else if (strType.equalsIgnoreCase("notes") && strChapterNo.contains("Chapter")){
                        strChapterNo = strChapterNo.replace("Chapter", "Notes");
                    }
                    ((DataViewHolder) holder).tvChapterNo.setText(strChapterNo);
                } else {
                    ((DataViewHolder) holder).tvChapterNo.setText("chapter " + numbers++);
                }
                if (!strChaName.equals("")) {
                    ((DataViewHolder) holder).tvChapterName.setText(strChaName);
                } else {
                    ((DataViewHolder) holder).tvChapterName.setText(R.string.app_name);
                }


                ((DataViewHolder) holder).itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "download"));
                ((DataViewHolder) holder).ivImageDelete.setOnClickListener(new OnClickListener(position, onClickCallback, "delete"));

                File fExists = getFile(context, strType, chapterDto);

                // A missing file has length 0, so both an absent file and an empty one get the
                // not-downloaded style.
                if (fExists.length() > 0) {
                    ((DataViewHolder) holder).tvChapterNo.setTextColor(context.getResources().getColor(R.color.txtHeading));
                    ((DataViewHolder) holder).ivCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.blue_circle));
                    ((DataViewHolder) holder).tvChapterName.setTextColor(context.getResources().getColor(R.color.semi_trans));
                    ((DataViewHolder) holder).ivImageDelete.setVisibility(View.VISIBLE);
                    ((DataViewHolder) holder).ivImageDownload.setVisibility(View.GONE);
                    ((DataViewHolder) holder).itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
                } else {
                    ((DataViewHolder) holder).tvChapterNo.setTextColor(context.getResources().getColor(R.color.txtDisable));
                    ((DataViewHolder) holder).ivCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.gray_circle));
                    ((DataViewHolder) holder).tvChapterName.setTextColor(context.getResources().getColor(R.color.txtDisable));
                    ((DataViewHolder) holder).ivImageDelete.setVisibility(View.GONE);
                    ((DataViewHolder) holder).ivImageDownload.setVisibility(View.VISIBLE);
                }
            }
            
        }
    }

    /**
     * The file a row downloads to and opens from. The folder is chosen by strType first. isPdf only
     * picks the .pdf or .epub extension for types not listed here. The file name is always the
     * chapter id.
     */
    public static File getFile(Context context, String strType, ChapterDto chapterDto) {
        int isPdf = chapterDto.getIsPdf();
        String strStorageDir = Environment.getExternalStorageDirectory().toString();
        File fExists ;
        // TextUtils.isEmpty guards each comparison, so a null or empty type skips every folder
        // check and falls through to the isPdf test.
        if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("notes")){
            fExists = new File(context.getExternalFilesDir(strStorageDir)+ "/.ncert12thhindi_notes/" + chapterDto.getId() + ".pdf");
        }else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solution")){
            fExists = new File(context.getExternalFilesDir(strStorageDir)+ "/.ncert12thhindi_solution/" + chapterDto.getId() + ".pdf");
        }else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("papers")){
            fExists = new File(context.getExternalFilesDir(strStorageDir)+ "/.ncert12thhindi_hin_papers/" + chapterDto.getId() + ".pdf");
        }else if (!TextUtils.isEmpty(strType) && strType.equalsIgnoreCase("solved_paper")){
            fExists = new File(context.getExternalFilesDir(strStorageDir)+ "/.ncertAllclass_hin_solved_papers/" + chapterDto.getId() + ".pdf");
        }else if (isPdf == 1){
            // Any isPdf value other than 1 gives .epub, so id 17 with isPdf 0 becomes
            // ".ncert12thhindi/17.epub" under the files directory.
            fExists = new File(context.getExternalFilesDir(strStorageDir)+ "/.ncert12thhindi/" + chapterDto.getId() + ".pdf");
        }else {
            fExists = new File(context.getExternalFilesDir(strStorageDir)+ "/.ncert12thhindi/" + chapterDto.getId() + ".epub");
        }
        return fExists;
    }

    @Override
    public int getItemCount() {
        // The toast is shown on every call made while the list is empty, and RecyclerView calls
        // this method during layout.
        if (chapterDtoList.size() == 0) {
            Toast.makeText(context, "Chapter is not available, please wait for the next version", Toast.LENGTH_SHORT).show();

        }
        return chapterDtoList.size();
    }

    /**
     * The ad is requested once, when RecyclerView creates the holder, not on each bind.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        AdView mAdView ;
        public AddViewHolder(View itemView) {
            super(itemView);
            mAdView = itemView.findViewById(R.id.adView);
            createAdMob(mAdView);
        }
    }

    /*
     * ------------------- create Admob -------------------*/
    private void createAdMob(AdView adView) {
        // A failure while building or loading the ad is printed and swallowed, so creating the row
        // still completes.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Looks up the row's views once, so each bind only sets their text, colours, images and
     * listeners.
     */
    protected class DataViewHolder extends RecyclerView.ViewHolder {

        TextView tvChapterName, tvChapterNo;
        ImageView ivCircle, ivImageDownload, ivImageDelete;
        public DataViewHolder(View itemView) {
            super(itemView);
            tvChapterName = itemView.findViewById(R.id.tv_chapter_name);
            tvChapterNo = itemView.findViewById(R.id.tv_chapter_no);
            ivCircle = itemView.findViewById(R.id.iv_circle);
            ivImageDownload = itemView.findViewById(R.id.iv_image_download);
            ivImageDelete = itemView.findViewById(R.id.iv_image_delete);
        }
    }
}
