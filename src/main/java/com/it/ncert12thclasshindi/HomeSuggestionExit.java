package com.it.ncert12thclasshindi;

import android.view.View;
import android.widget.TextView;

/**
 * Shown on back from a root page: the kept suggestions, and since back does nothing here, one
 * control that closes the app and one that stays and goes home.
 */
public class HomeSuggestionExit extends HomeSuggestion implements View.OnClickListener {

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.do_you_want_to_close_the_app);
        view.findViewById(R.id.ll_exit).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_yes).setOnClickListener(this);
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        showSuggestions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike home, this page keeps the bottom menu hidden.
        SplashActivity.llMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yes:
                getActivity().finish();
                System.exit(0);
                break;
            case R.id.tv_no:
                replaceFragmentWithoutBack(new HomeSuggestion(), "HomeSuggestion");
                break;
        }
    }
}
