/*
 * Builds a bottom choice dialog with take photo, pick from gallery and cancel options. getDialog
 * inflates the layout, keeps the three option views in static fields and makes cancel and taps on
 * the blank area dismiss the dialog. The getters then give callers those views so they can attach
 * their own click handlers.
 */
package com.valletia.professor.info;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletia.professor.R;

public class UplodIconDialog {

    private static TextView tvVamera, tvNativePicture, tvCancel;
    private static Dialog dialog;

    /**
     * Each call replaces the stored dialog and views, so the getters return the ones from the
     * latest call.
     */
    public static  Dialog getDialog(Context context) {
        View view = View.inflate(context, R.layout.upload_icon, null);
        dialog = new Dialog(context, R.style.AddressDialogStyle);
        dialog.setContentView(view);
        tvVamera = (TextView) view.findViewById(R.id.camera);
        tvNativePicture = (TextView) view.findViewById(R.id.native_picture);
        tvCancel = (TextView) view.findViewById(R.id.cancel);
        // A tap on the blank area outside the options closes the dialog, the same as cancel.
        view.findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Returns null until getDialog has been called.
     */
    public static  TextView getTvVamera(Dialog dialog) {
        return tvVamera;
    }

    public static  TextView getTvNativePicture(Dialog dialog) {
        return tvNativePicture;
    }

    public  static TextView getTvCancel(Dialog dialog) {
        return tvCancel;
    }
}
