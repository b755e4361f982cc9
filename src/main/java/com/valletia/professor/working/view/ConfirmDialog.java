/*
 * Wraps an AlertDialog whose window content is replaced with a custom layout, then filled in by
 * the caller through setContent and the button setters. The constructor shows the dialog right
 * away, so the views exist and the dialog is visible before any text is set. The title, negative
 * button and its image start hidden, and setNegativeButton reveals the button and image together.
 * Both button callbacks get the same AlertDialog, so closing it is up to the listener. The dialog
 * cannot be cancelled by the user, so setOnKeyListener is how callers react to keys such as back.
 */
package com.valletia.professor.working.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.professor.R;

public class ConfirmDialog {
    AlertDialog dialog;
    Context context;

    TextView titleView;
    ImageView imageView;
    TextView contentView;
    Button negativeButton;
    Button positiveButton;

    String confirmText = "";
    String cancelText = "";

    public ConfirmDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before the window content is set, so the custom layout replaces the
        // content AlertDialog installs when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_mycustom);
        dialog.setCancelable(false);

        // Each lookup depends on setContentView above, since the ids come from dialog_mycustom.
        titleView = (TextView) window.findViewById(R.id.dialog_custom_title);
        imageView = (ImageView) window.findViewById(R.id.dialog_custom_button_img);
        contentView = (TextView) window.findViewById(R.id.dialog_custom_content);
        negativeButton = (Button) window.findViewById(R.id.dialog_custom_nagertive);
        positiveButton = (Button) window.findViewById(R.id.dialog_custom_sure);

        titleView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    /**
     * A click does not dismiss the dialog; the listener gets the dialog and must dismiss it
     * itself.
     */
    public void setPositiveButton(String text,final ConfirmClickListener listener){
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(dialog);
            }
        });
    }

    public void setNegativeButton(String text,final ConfirmClickListener listener){
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(dialog);
            }
        });
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener){
        dialog.setOnKeyListener(listener);
    }

    public void show(){
        try {
            // Showing only when hidden avoids a second show of the same dialog; any exception from
            // show is ignored.
            if(!dialog.isShowing())
                    dialog.show();
        } catch (Exception e) {
        }
    }

    public interface ConfirmClickListener{
        void onConfirm(AlertDialog dialog);
    }
}
