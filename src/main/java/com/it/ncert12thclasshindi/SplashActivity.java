/*
 * Host activity for the whole app. It shows the Splash fragment in R.id.container, creates the
 * local database and owns the bottom navigation, whose items swap SubjectPage (type books, notes
 * or solution) or PaperHomeFragment into the same container. The menu and navigation views are
 * kept in static fields so fragments can show or hide the menu, which starts hidden. A back press
 * goes to a registered OnBackPressedListener if there is one; otherwise it pops the back stack, or
 * acts on the current fragment's tag.
 */
package com.it.ncert12thclasshindi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.it.ncert12thclasshindi.dao.DataBaseHelper;
import com.it.ncert12thclasshindi.utils.AppConstants;
import com.it.ncert12thclasshindi.utils.AppSession;
import com.it.ncert12thclasshindi.utils.OnBackPressedListener;
import com.it.ncert12thclasshindi.view.OnDialogConfirmListenerRate;

import java.io.IOException;

public class SplashActivity extends AppCompatActivity implements AppConstants {
    Dialog dialog;
    AppSession appSession;
    /**
     * Set in onCreate to this activity's views, so they can be used only after onCreate and are
     * reassigned whenever the activity is created again.
     */
    public static BottomNavigationView navigation;
    private OnBackPressedListener onBackPressedListener;
    public static LinearLayout llMenu;
    public static int position;

    /**
     * Each branch builds a new fragment with a "type" argument and replaces the container without
     * a back stack entry; returning true marks the item selected, and false for any other id
     * leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_books:
                    Fragment fragment = new SubjectPage();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "books");
                    fragment.setArguments(bundle);
                    showFragment(fragment, "SubjectPage");
                    return true;
                case R.id.navigation_notes:
                    Fragment fragmentNotes = new SubjectPage();
                    Bundle bundlenotes = new Bundle();
                    bundlenotes.putString("type", "notes");
                    fragmentNotes.setArguments(bundlenotes);
                    showFragment(fragmentNotes, "SubjectPage");
                    return true;
                case R.id.navigation_solution:
                    Fragment fragmentSolution = new SubjectPage();
                    Bundle bundleSolution = new Bundle();
                    bundleSolution.putString("type", "solution");
                    fragmentSolution.setArguments(bundleSolution);
                    showFragment(fragmentSolution, "SubjectPage");
                    return true;
                case R.id.navigation_paper:
                    Fragment fragmentPaper = new PaperHomeFragment();
                    Bundle bundlePaper = new Bundle();
                    bundlePaper.putString("type", "home");
                    fragmentPaper.setArguments(bundlePaper);
                    showFragment(fragmentPaper, "PaperHomeFragment");
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        llMenu = findViewById(R.id.ll_menu);
        navigation = findViewById(R.id.navigation);
        // The menu stays hidden under the splash and is made visible by pages such as Solution.
        llMenu.setVisibility(View.GONE);
        appSession = new AppSession(SplashActivity.this);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        showFragment(new Splash(), "Splash");

        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(this);
            // The database is created on the main thread during onCreate; an IOException is only
            // printed and start-up continues.
            dataBaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the container with a fade and adds no back stack entry. Committing with state loss
     * allowed means a commit after the state is saved does not throw, but the change may be
     * missing when the state is restored.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).
                replace(R.id.container, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Passing null brings back the default steps in onBackPressed.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        // A registered listener takes over back presses completely, and none of the steps below
        // run.
        if (onBackPressedListener != null)
            onBackPressedListener.onBackPressed();
        else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // When the back stack is empty, the tag of the fragment now in the container decides
            // what back does.
            String tag = fragmentManager.findFragmentById(R.id.container).getTag();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                Log.i(this.getClass().getName(), "onBackPressed:1 " + tag);
            } else {
                Log.i(this.getClass().getName(), "onBackPressed: " + tag);
                // From HomeSuggestion back ends the process, and from HomeSuggestionExit it does
                // nothing. From any other tag with a network, HomeSuggestionExit replaces the
                // page. Offline it still does so when appSession.getAdd() is non-null; otherwise a
                // confirm dialog asks before closing.
                if (tag.equals("HomeSuggestion"))
                    System.exit(0);
                else if (!tag.equals("HomeSuggestionExit")) {
                    if (isNetworkAvailable()) {
                        replaceFragmentWithoutBackStack(R.id.container, new HomeSuggestionExit(), "HomeSuggestionExit");
                    } else {
                        if (appSession.getAdd() != null)
                            replaceFragmentWithoutBackStack(R.id.container, new HomeSuggestionExit(), "HomeSuggestionExit");
                        else {
                            dialogConfirm(this, getString(R.string.confirm), getResources().getString(R.string.do_you_want_to_close_the_app),
                                    new OnDialogConfirmListenerRate() {
                                        @Override
                                        public void onYes() {
                                            dialog.dismiss();
                                            finish();
                                            System.exit(0);
                                        }

                                        @Override
                                        public void onRateUs() {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link)));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNo() {
                                            dialog.dismiss();
                                        }

                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a dialog with no title from dialog_box_rate_us that back and outside touches cannot
     * close, and stores it in the dialog field so the listener callbacks can dismiss it. It then
     * wires the yes, no and rate-us buttons; the message is rendered as HTML and scrolls when
     * long.
     */
    public void dialogConfirm(final Context context, String title, String msg, final OnDialogConfirmListenerRate
            listener) {
        dialog = new Dialog(context);
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_rate_us);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The views are looked up through the window because setContentView has just inflated the
        // layout into it.
        final TextView tvTitle = window.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvMessage = window.findViewById(R.id.tv_message);
        tvMessage.setText(Html.fromHtml("" + msg));
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        TextView tvYes = window.findViewById(R.id.tv_yes);
        TextView tvNo = window.findViewById(R.id.tv_no);
        TextView tvRateUs = window.findViewById(R.id.tv_rate_us);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onYes();
                dialog.dismiss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNo();
                dialog.dismiss();
            }
        });

        // Rate us first calls the listener's onNo, then opens the play_store_link URL with
        // ACTION_VIEW.
        tvRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNo();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link)));
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Unlike showFragment it has no animation and takes the container id; it also adds no back
     * stack entry, so back from the new fragment goes through the tag checks again.
     */
    public void replaceFragmentWithoutBackStack(@IdRes int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * True only when an active network exists and reports connected; any exception, such as a
     * SecurityException without the network-state permission, counts as no network.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The loop only re-applies each item's checked state from its menu data. It assumes the view's
     * first child is a BottomNavigationMenuView and that every child of that is a
     * BottomNavigationItemView, or the casts throw.
     */
    public static class BottomNavigationViewHelper {

        public static void disableShiftMode(BottomNavigationView view) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            BottomNavigationItemView itemView = null;

            for (int i = 0; i < menuView.getChildCount(); i++) {
                itemView = (BottomNavigationItemView) menuView.getChildAt(i);

                itemView.setChecked(itemView.getItemData().isChecked());
            }
        }
    }
}
