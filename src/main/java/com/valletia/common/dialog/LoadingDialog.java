package com.valletia.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * The "call customer service" dialog: shows the number and opens the dialer with it.
 */
public class LoadingDialog extends AlertDialog {

    public LoadingDialog(final Context context, final String phone) {
        super(context);
        setTitle("联系客服");
        setMessage(phone);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL needs no permission: the dialer shows the number, the user calls.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone.replace(" ", "")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
