/*
 * Shows a list of title strings as coloured tiles. Each tile's text is its entry, trimmed,
 * followed by a space and a title shared by all rows. The background is picked by position alone,
 * not by content. Clicking a tile passes its position to the shared callback with an empty tag.
 */
package com.it.ncert12thclasshindi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert12thclasshindi.R;
import com.it.ncert12thclasshindi.view.OnClickListener;
import com.it.ncert12thclasshindi.view.TextViewRegular;

import java.util.List;

public class PaperListAdapter extends RecyclerView.Adapter<PaperListAdapter.ViewHolder> {

    private Context context;
    private List<String> titleList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * Appended to every entry, so the entry " 2019 " with the title "Paper" shows "2019 Paper".
     */
    private String title = "";

    public PaperListAdapter(Context context, List<String> titleList, OnClickListener.OnClickCallback onClickCallback, String title) {
        this.context = context;
        this.titleList = titleList;
        this.onClickCallback = onClickCallback;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_paper, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Null or empty entries are cleared of the text, click listener and background of the
        // tile last bound to this holder.
        if (titleList.get(position) != null && !(titleList.get(position).equals(""))) {
            holder.tvTitle.setText(titleList.get(position).trim()+" "+title);

                // The tag is empty, so the callback tells tiles apart only by position.
                holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, ""));

                // Positions 0 to 9 each get a fixed drawable, with some reused (1 and 7, 2 and 8,
                // 0 and 9), and any position from 10 up gets the same background as position 3.
                if (position == 0){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.jee_background));
                }else if (position == 1){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.neft_background));
                }else if (position == 2){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.cds_background));
                }else if (position == 3){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.nda_background));
                }else if (position == 4){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.iit_background));
                }
                else if (position == 5){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.pmt_background));
                }else if (position == 6){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.ssc_background));
                }else if (position == 7){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.neft_background));
                }else if (position == 8){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.cds_background));
                }else if (position == 9){
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.jee_background));
                }
                else {
                    holder.llBack.setBackground(ContextCompat.getDrawable(context, R.drawable.nda_background));
                }



        } else {
            holder.tvTitle.setText("");
            holder.itemView.setOnClickListener(null);
            holder.llBack.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes null and empty entries, which are shown as blank tiles with no click.
        return titleList.size();
    }

    /**
     * Holds the title view and the layout whose background is swapped on each bind.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextViewRegular tvTitle;
        LinearLayout llBack;

        public ViewHolder(View itemView) {
            super(itemView);
            llBack = itemView.findViewById(R.id.ll_back);
            tvTitle = itemView.findViewById(R.id.tv_title);

        }
    }
}
