/*
 * A text view that adds nothing to AppCompatTextView; its two-argument constructor lets layouts
 * inflate it.
 */
package com.it.ncert12thclasshindi.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundTextView extends AppCompatTextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
