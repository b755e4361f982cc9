/*
 * Builds a dialog from the upload_icon layout with camera, native picture and cancel choices, and
 * keeps the dialog and its views in static fields. Tapping the blank area or cancel dismisses it.
 * Callers wire up the camera and picture views through the two getters, which return the views
 * from the latest createDialog call whatever dialog is passed in.
 */
package com.valletia.professor.info;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valletia.professor.R;

public class UploadIconDialog {

    private static Dialog dialog;

    private static TextView cameraView;

    private static TextView nativePictureView;

    private static TextView cancelView;

    public static Dialog createDialog(Context mContext) {
        View view = View.inflate(mContext, R.layout.upload_icon, null);
        dialog = new Dialog(mContext, R.style.AddressDialogStyle);
        dialog.setContentView(view);
        cameraView = (TextView) view.findViewById(R.id.camera);
        nativePictureView = (TextView) view.findViewById(R.id.native_picture);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        view.findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        return dialog;
    }

    public static TextView getCameraView(Dialog dialog) {
        return cameraView;
    }

    public static TextView getNativePictureView(Dialog dialog) {
        return nativePictureView;
    }


}
