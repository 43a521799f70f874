/*
 * Lists other apps as suggestion rows, each with a logo, a name and a button whose label and icon
 * depend on whether the app is installed. The logo is fetched with Picasso from a base URL that
 * the constructor's single AppSession supplies on each bind. The button and the whole row both
 * report clicks to the shared callback with the row position. They are tagged "item" and
 * "item_view", so the callback can tell them apart.
 */
package com.it.ncert12thclasshindi.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert12thclasshindi.R;
import com.it.ncert12thclasshindi.pojo.SubjectDto;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.utils.AppSession;
import com.it.ncert12thclasshindi.view.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {

    private Context context;
    private List<SubjectDto> subjectDtoList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * Created once from the context in the constructor and read on every bind for the image base
     * URL.
     */
    private AppSession appSession;

    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
        this.appSession = new AppSession(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_suggestion, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SubjectDto subjectDto = subjectDtoList.get(position);
        if (holder instanceof ViewHolder) {
            // String concatenation turns a null part into the text "null", so this log line prints
            // even when the load below is skipped.
            Log.d("bcbc", appSession.getImageUrl()+subjectDto.getClassLogoString());
            // The logo URL is the session's base URL with the logo string appended, with no
            // separator added between them. The image is loaded only when both parts are non-null;
            // otherwise the row's earlier logo, loaded or still loading, is cleared.
            if (subjectDto.getClassLogoString() != null && appSession.getImageUrl() != null) {
                Picasso.with(context)
                        .load(appSession.getImageUrl()+subjectDto.getClassLogoString())
                        .into(holder.ivClass);

            } else {
                Picasso.with(context).cancelRequest(holder.ivClass);
                holder.ivClass.setImageDrawable(null);
            }

            // Each branch sets the text, size, padding and icon, so a recycled row carries none of
            // its old button state over. An installed app gets the open label with 20 px
            // horizontal padding and no icon. Otherwise the install label gets 10 px padding and a
            // download icon on the left.
            if (subjectDto.isAppInstall()){
                holder.tvButton.setText(context.getString(R.string.open));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(20, 5, 20, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }else {
                holder.tvButton.setText(context.getString(R.string.install));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(10, 5, 10, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white, 0, 0, 0);
            }

            // The class name is set on every bind, whichever button branch ran.
            holder.tvClassName.setText(subjectDto.getClassName());

        }

        // These are set outside the instanceof block and replaced on each bind, so the position
        // passed to the callback matches the row's current data.
        holder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item_view"));

    }

    @Override
    public int getItemCount() {
        // One row per list entry, with no ad or header rows added.
        return subjectDtoList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView tvTitle, tvMoreApps, tvMedium,tvBottom, tvButton, tvClassName;
        ImageView ivClass;
        RelativeLayout rlData, rlBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            rlData = itemView.findViewById(R.id.rl_data);
            tvButton = itemView.findViewById(R.id.tv_button);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            ivClass = itemView.findViewById(R.id.iv_class);
        }
    }
}
