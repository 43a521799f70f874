package com.it.ncert12thclasshindi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.it.ncert12thclasshindi.adpter.SuggestionListAdapter;
import com.it.ncert12thclasshindi.dao.MoreAppsDao;
import com.it.ncert12thclasshindi.pojo.SubjectDto;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.utils.AppSession;
import com.it.ncert12thclasshindi.view.OnClickListener;

import java.io.IOException;
import java.util.List;

/**
 * Home: the suggested apps of the other classes, fetched from the content host and kept in
 * AppSession, with the bottom menu to the content. Offline, the kept list is shown.
 */
public class HomeSuggestion extends BaseFragment implements AppConstants {
    protected AppSession appSession;
    private RecyclerView mRecyclerView;
    private List<SubjectDto> suggestionList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appSession = new AppSession(getActivity());
        mRecyclerView = view.findViewById(R.id.rv_home);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initView(view);
    }

    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.suggested_apps);
        if (isNetworkAvailable()) {
            new SuggestionTask().execute();
        } else {
            showSuggestions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        SplashActivity.llMenu.setVisibility(View.GONE);
    }

    /**
     * Shows the kept list, each app marked installed or not. Nothing is shown when no list was
     * kept or it is not a list of apps.
     */
    protected void showSuggestions() {
        String json = appSession.getAdd();
        if (json == null) {
            return;
        }
        try {
            suggestionList = new Gson().fromJson(json, new TypeToken<List<SubjectDto>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        for (SubjectDto subjectDto : suggestionList) {
            subjectDto.setAppInstall(packageManager.getLaunchIntentForPackage(subjectDto.getPackageName()) != null);
        }
        mRecyclerView.setAdapter(new SuggestionListAdapter(getActivity(), suggestionList, onItemClickCallback));
    }

    /**
     * The button and the rest of the row both open an installed app, or else its store page.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            SubjectDto subjectDto = suggestionList.get(position);
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(subjectDto.getPackageName());
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP_URL + subjectDto.getPackageName()));
            }
            startActivity(intent);
        }
    };

    /**
     * Downloads the list off the main thread; a failed download keeps the list kept before.
     */
    private class SuggestionTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                return new MoreAppsDao().downloadUrl(SUGGESTION_URL);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json != null) {
                appSession.setAdd(json);
            }
            if (isAdded()) {
                showSuggestions();
            }
        }
    }
}
