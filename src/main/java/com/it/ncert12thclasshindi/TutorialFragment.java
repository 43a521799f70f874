/*
 * One tutorial page that shows the drawable whose id arrives as the "ID" argument, keeping its
 * inflated view in a field across onCreateView calls.
 */
package com.it.ncert12thclasshindi;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TutorialFragment extends BaseFragment {
    /**
     * Stays null without arguments. Unboxing it in setImageResource then throws a
     * NullPointerException, which onViewCreated catches.
     */
    private Integer img;
    private View view = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            img = bundle.getInt("ID");
            Log.i(getClass().getName(), "Img : " + img);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view != null) {
            // A view kept from an earlier call is detached from its old parent before inflating a
            // new one.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // If inflation fails, the exception is swallowed and the previous view, or null, is
            // returned.
            view = inflater.inflate(R.layout.tutorial_fragment, container, false);
        } catch (InflateException e) {
        }
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivImg = view.findViewById(R.id.iv_image);

        try {

            // A null id and an OutOfMemoryError from a large image are both caught and printed, so
            // the image is simply left empty.
            ivImg.setImageResource(img);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
