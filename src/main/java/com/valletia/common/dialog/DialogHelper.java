/*
 * Builds AlertDialogs through showAlert, the one builder behind showConfirm, both show overloads,
 * showConfirmDialog and alert. Each of these wraps its listener in Runnables that check for null,
 * and the yes Runnable is never null. The dialog field holds whatever is on screen, so every show
 * path first calls dismiss() and then stores the new dialog; showLoading does the same with its
 * spinner layout. canShow gates every path on a live activity, so on a finishing one the call does
 * nothing and the old dialog stays as it is.
 */
package com.valletia.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valletia.common.dialog.callback.OnConfirmListener;

/**
 * Shows one dialog at a time on the given activity: confirmations with one or two buttons, and a
 * loading dialog. Showing another or calling dismiss() closes the one before. Nothing is shown on
 * a finishing activity.
 */
public class DialogHelper {

    /**
     * The listener of showConfirmDialog; only onConfirm needs overriding.
     */
    public abstract static class ConfirmListener extends com.valletia.common.dialog.ConfirmListener {
    }

    /**
     * The dialog currently shown, or null. Each show replaces it and dismiss() clears it, so the
     * helper never tracks more than one.
     */
    private Dialog dialog;

    /**
     * Two buttons: yesText calls listener.onConfirm(), noText (and backing out) onCancel().
     */
    public void showConfirm(String title, String message, String yesText, String noText,
                            final com.valletia.common.dialog.ConfirmListener listener, Activity activity) {
        // The no Runnable is non-null here, so showAlert adds the no button and also routes a
        // cancel of the dialog to onCancel.
        showAlert(activity, title, message, yesText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, noText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Same as showConfirm, with the arguments in the same order.
     */
    public void show(String title, String message, String yesText, String noText,
                     com.valletia.common.dialog.ConfirmListener listener, Activity activity) {
        showConfirm(title, message, yesText, noText, listener, activity);
    }

    /**
     * One button, which calls listener.onConfirm().
     */
    public void show(String title, String message, String yesText, final OnConfirmListener listener,
                     Activity activity) {
        // Passing null for onNo leaves out both the no button and the cancel listener, so backing
        // out closes the dialog without calling the listener.
        showAlert(activity, title, message, yesText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }, null, null);
    }

    /**
     * Same as the one-button show.
     */
    public void showConfirmDialog(String title, String message, String yesText,
                                  OnConfirmListener listener, Activity activity) {
        show(title, message, yesText, listener, activity);
    }

    /**
     * Two buttons: yesText calls onPositiveClick(), noText (and backing out) onNegativeClick().
     */
    public void alert(String title, String message, String yesText, String noText,
                      final IDialogListener listener, Activity activity) {
        // Same two-button layout as showConfirm, mapped onto IDialogListener's positive and
        // negative callbacks.
        showAlert(activity, title, message, yesText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        }, noText, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
    }

    /**
     * A spinner with the message; cancelable lets back close it.
     */
    public void showLoading(String message, boolean cancelable, Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        // Closes any dialog before, so a loading spinner replaces a confirmation instead of
        // stacking on it.
        dismiss();
        // Turns 24 dp into pixels: at density 2.0 the padding is 48 px all round, and the text
        // gets 24 px between it and the spinner.
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(padding / 2, 0, 0, 0);
        layout.addView(text);
        // show() both creates and displays the dialog; keeping it lets dismiss() close the spinner
        // later.
        dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * Closes the dialog if one is showing; safe to call at any time, also twice.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                // Only a dialog still on screen is dismissed; one already closed by a button or by
                // back is simply forgotten.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone, and the dialog with it
            }
            // Cleared even when dismiss threw, so a later call does not try the dead dialog again.
            dialog = null;
        }
    }

    /**
     * A null or finishing activity cannot host a window, so every show path returns early on it.
     */
    private boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private void showAlert(Activity activity, String title, String message, String yesText,
                           final Runnable onYes, String noText, final Runnable onNo) {
        if (!canShow(activity)) {
            return;
        }
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(yesText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // onYes is never null, because every caller passes a Runnable that itself
                        // checks the listener.
                        onYes.run();
                    }
                });
        // An empty or null title leaves the dialog without a title area instead of showing an
        // empty one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // onNo decides the layout: null means a single button, and a cancel then reaches no
        // callback.
        if (onNo != null) {
            builder.setNegativeButton(noText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onNo.run();
                }
            });
            // A cancel, such as the back key, counts as the no answer for two-button dialogs.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onNo.run();
                }
            });
        }
        // builder.show() returns the shown dialog, which is kept so dismiss() can close it.
        dialog = builder.show();
    }
}
