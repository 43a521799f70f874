/*
 * One callback for a back press, with no arguments or result.
 */
package com.it.ncert12thclasshindi.utils;

public interface OnBackPressedListener {
    void onBackPressed();
}
