package com.valletia.common.dialog;

/**
 * Answers of DialogHelper.alert: the positive (yes) or the negative (no) button.
 */
public interface IDialogListener {
    void onPositiveClick();

    void onNegativeClick();
}
