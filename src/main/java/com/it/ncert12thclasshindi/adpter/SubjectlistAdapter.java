/*
 * Lists subjects for the section named by strType, showing each subject's name and, for notes and
 * solution, a count line with a Hindi label before the number. Clicking a row sends its position
 * with the tag "Subject" to the shared callback. The name's text size is set to 14 for books and
 * for unknown types, while the video, notes and solution types keep the layout's size.
 */
package com.it.ncert12thclasshindi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert12thclasshindi.R;
import com.it.ncert12thclasshindi.pojo.SubjectDto;
import com.it.ncert12thclasshindi.roundview.RoundedImageView;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.view.OnClickListener;

import java.util.List;

public class SubjectlistAdapter extends RecyclerView.Adapter<SubjectlistAdapter.ViewHolder> implements AppConstants {
    /**
     * strSubject holds only the name from the latest bind, and strType is fixed by the
     * constructor.
     */
    private String strSubject = "", strType = "";
    /**
     * Overwritten on every bind, but the listener built below copies the value at bind time, so
     * each row keeps its own position.
     */
    private int boundPosition = 0;
    private OnClickListener.OnClickCallback onClickCallback;
    private Context context;
    private List<SubjectDto> subjectDtoList;

    public SubjectlistAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback, String strType) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
        this.strType = strType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_subject, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        boundPosition = position;
        final SubjectDto subjectDto = subjectDtoList.get(boundPosition);
        if (subjectDto != null && !subjectDto.equals("")) {

            // Comparisons ignore case, and "video" hides the count without changing the text size.
            if (strType.equalsIgnoreCase("books")){
                holder.tvCount.setVisibility(View.GONE);
                holder.tvSubjectName.setTextSize(14);
            }else if (strType.equalsIgnoreCase("video")){
                holder.tvCount.setVisibility(View.GONE);
            }else if (strType.equalsIgnoreCase("notes")){
                holder.tvCount.setVisibility(View.VISIBLE);
                // A count of 12 shows the notes label followed by two spaces and "12", while the
                // solution label below uses one space.
                holder.tvCount.setText("नोट्स  "+subjectDto.getCount());
            }else if (strType.equalsIgnoreCase("solution")){
                holder.tvCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("सोल्युशन "+subjectDto.getCount());
            }else {
                holder.tvCount.setVisibility(View.GONE);
                holder.tvSubjectName.setTextSize(14);
            }
            // The count and the name are set separately, so a row with an empty name can still
            // show a count.
            strSubject = subjectDto.getSubjectName();
            // A null or empty name clears the text last bound to this row.
            if (strSubject != null && !strSubject.equals("")) {
                holder.tvSubject.setText(strSubject);
            } else {
                holder.tvSubject.setText("");
            }

            // The listener is replaced on each bind, so a recycled row reports its current
            // position.
            holder.itemView.setOnClickListener(new OnClickListener(boundPosition, onClickCallback, "Subject"));
        }
    }


    @Override
    public int getItemCount() {
        // Null entries are counted but skip the bind body, so their rows keep whatever the holder
        // last showed.
        return subjectDtoList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSubjectName, tvSubject, tvCount;
        RoundedImageView ivSubjectImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tv_subject_name);
            tvSubjectName = itemView.findViewById(R.id.tv_subject_name);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
