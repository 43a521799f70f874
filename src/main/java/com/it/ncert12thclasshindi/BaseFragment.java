package com.it.ncert12thclasshindi;

import androidx.fragment.app.Fragment;

/**
 * Base of every page. Network checks and page changes go through the hosting SplashActivity, so
 * every page lands in R.id.container.
 */
public class BaseFragment extends Fragment {

    public boolean isNetworkAvailable() {
        return ((SplashActivity) getActivity()).isNetworkAvailable();
    }

    public void replaceFragmentWithoutBack(Fragment fragment, String tag) {
        ((SplashActivity) getActivity()).replaceFragmentWithoutBackStack(R.id.container, fragment, tag);
    }

    /**
     * Adds a back-stack entry, so SplashActivity.onBackPressed pops back to this page.
     */
    public void replaceFragmentWithBack(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }
}
