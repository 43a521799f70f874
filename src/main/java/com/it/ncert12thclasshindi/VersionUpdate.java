/*
 * Shows an update prompt whose message and force flag come from the arguments. Update opens the
 * store link taken from a string resource. "Not now" is hidden when force_update equals "true",
 * ignoring case. Otherwise it replaces this page without a back-stack entry: HomeSuggestion when
 * online, or SubjectPage as a plain "books" list when offline.
 */
package com.it.ncert12thclasshindi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.it.ncert12thclasshindi.roundview.RoundTextView;

public class VersionUpdate extends BaseFragment implements View.OnClickListener {

    TextView tvVersionName;
    TextView tvMessage;
    RoundTextView tvUpdateButton;
    TextView tvNotNow;
    private TextView tvVersion;
    Context context;
    private Bundle bundle = new Bundle();
    /**
     * All three stay null when their key is missing. initView calls equalsIgnoreCase on
     * forceUpdate, so "force_update" must be supplied.
     */
    private String updateMessage;
    private String versionName;
    private String forceUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("message")) {
                updateMessage = bundle.getString("message");
            }
            if (bundle.containsKey("version_name")) {
                versionName = bundle.getString("version_name");
            }
            if (bundle.containsKey("force_update")) {
                forceUpdate = bundle.getString("force_update");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.version_update, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tvVersionName = view.findViewById(R.id.tv_version_name);
        tvMessage = view.findViewById(R.id.tv_message);
        tvUpdateButton = view.findViewById(R.id.tv_update_button);
        tvNotNow = view.findViewById(R.id.tv_not_now);
        // The heading is fixed text and does not change with the arguments.
        tvVersionName.setText("Need's Update");
        tvMessage.setText(updateMessage);
        if (forceUpdate.equalsIgnoreCase("true")) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an update is forced.
            tvNotNow.setVisibility(View.INVISIBLE);
        } else {
            tvNotNow.setVisibility(View.VISIBLE);
        }

        tvUpdateButton.setOnClickListener(this);
        tvNotNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update_button:
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link)));
                startActivity(playStoreIntent);
                break;
            case R.id.tv_not_now:
                if (isNetworkAvailable()) {
                    replaceFragmentWithoutBack(new HomeSuggestion(), "HomeSuggestion");
                } else {
                    try {
                        SubjectPage fragment = new SubjectPage();
                        Bundle bundle = new Bundle();
                        // "books" makes SubjectPage show only the plain subject list, with no
                        // solution list or marquee.
                        bundle.putString("type", "books");
                        fragment.setArguments(bundle);
                        replaceFragmentWithoutBack(fragment, "SubjectPage");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * commitAllowingStateLoss does not throw if the activity has already saved its state, but the
     * change can be lost when that state is restored.
     */
    private void replaceFragmentWithoutBackStack(int container, Fragment newFragment, String fragmentName) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container, newFragment, fragmentName);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
