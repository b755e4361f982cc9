package com.valletia.common.dialog;

import com.valletia.common.dialog.callback.OnConfirmListener;

/**
 * Answers of a two-button dialog: onConfirm for the yes button, onCancel (empty unless
 * overridden) for the no button and for backing out of the dialog.
 */
public abstract class ConfirmListener implements OnConfirmListener {

    public void onCancel() {
    }
}
