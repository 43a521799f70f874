/*
 * Three callbacks, one for each of a dialog's choices: yes, rate us and no.
 */
package com.it.ncert12thclasshindi.view;

public interface OnDialogConfirmListenerRate {
    void onYes();

    void onRateUs();

    void onNo();
}
