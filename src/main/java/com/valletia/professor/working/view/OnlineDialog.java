/*
 * Custom-layout dialog built the same way as ConfirmDialog, with an extra line of text set through
 * setNext. The constructor shows the AlertDialog, swaps in dialog_myonline, makes it
 * non-cancelable and hides the title, negative button and image. setNegativeButton reveals the
 * negative button and image; both buttons pass the dialog to the listener, which decides whether
 * to close it. This class has no show method, so the dialog is visible from construction.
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

public class OnlineDialog {
    AlertDialog dialog;
    Context context;

    TextView titleView;
    TextView nextView;
    ImageView imageView;
    TextView contentView;
    Button negativeButton;
    Button positiveButton;

    String pendingTitle = "";
    String pendingNote = "";


    public OnlineDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so the custom layout is set after AlertDialog installs its own
        // content, and the lookups below find its views.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_myonline);
        dialog.setCancelable(false);

        titleView = (TextView) window.findViewById(R.id.dialog_custom_title);
        nextView = (TextView) window.findViewById(R.id.dialog_content_next);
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
     * setNext both sets the text and makes the line visible; its starting visibility comes from
     * the layout.
     */
    public void setNext(String text){
        nextView.setText(text);
        nextView.setVisibility(View.VISIBLE);
    }

    /**
     * Clicking does not close the dialog; the listener receives it and must dismiss it.
     */
    public void setPositiveButton(String text,final OnlineClickListener listener){
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(dialog);
            }
        });
    }

    public void setNegativeButton(String text,final OnlineClickListener listener){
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

    public interface OnlineClickListener{
        void onConfirm(AlertDialog dialog);
    }
}
