package com.it.ncert12thclasshindi.view;

import android.view.View;

/**
 * A click listener for list rows: reports the row's position and a type tag to one callback.
 */
public class OnClickListener implements View.OnClickListener {
    private final int position;
    private final OnClickCallback onClickCallback;
    private final String type;

    public OnClickListener(int position, OnClickCallback onClickCallback, String type) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        onClickCallback.onClicked(view, position, type);
    }

    public interface OnClickCallback {
        void onClicked(View view, int position, String type);
    }
}
