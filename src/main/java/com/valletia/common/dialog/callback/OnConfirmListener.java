package com.valletia.common.dialog.callback;

/**
 * The one answer of a single-button dialog.
 */
public interface OnConfirmListener {
    void onConfirm();
}
