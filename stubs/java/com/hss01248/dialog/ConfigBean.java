// Stand-in for DialogUtil's ConfigBean: what one dialog shows; show() builds and shows it.
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.appcompat.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hss01248.dialog.interfaces.MyDialogListener;

public class ConfigBean {

    static final int LOADING = 1, ALERT = 2, CUSTOM = 3;

    final int type;
    final Context context;
    CharSequence title, msg;
    MyDialogListener listener;
    View view;
    int gravity = Gravity.CENTER;
    String text1 = "确定", text2 = "取消";
    int titleSize = 17, msgSize = 14, msgColor;
    int[] btnColors;
    boolean cancelable = true, outsideCancelable = true;
    float widthPercent;

    ConfigBean(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    public ConfigBean setBtnText(String first, String second) {
        text1 = first;
        text2 = second;
        return this;
    }

    public ConfigBean setTitleSize(int sp) {
        titleSize = sp;
        return this;
    }

    public ConfigBean setMsgSize(int sp) {
        msgSize = sp;
        return this;
    }

    /** A colour resource id. */
    public ConfigBean setMsgColor(int colorRes) {
        msgColor = colorRes;
        return this;
    }

    /** Colour resource ids of the first, second and third button (there are two). */
    public ConfigBean setBtnColor(int first, int second, int third) {
        btnColors = new int[]{first, second, third};
        return this;
    }

    public ConfigBean setCancelable(boolean cancelable, boolean outsideCancelable) {
        this.cancelable = cancelable;
        this.outsideCancelable = outsideCancelable;
        return this;
    }

    public ConfigBean setForceWidthPercent(float percent) {
        widthPercent = percent;
        return this;
    }

    /** Shows the dialog on its Activity and returns it; null when there is no Activity to show on. */
    public Dialog show() {
        Activity a = StyledDialog.activity(context);
        if (a == null) {
            return null;
        }
        if (type == LOADING) {
            return showLoading(a);
        }
        Dialog d = type == ALERT ? alert(a) : custom(a);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable && outsideCancelable);
        d.show();
        if (type == ALERT && btnColors != null) {
            color(((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE), btnColors[0]);
            color(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE), btnColors[1]);
        }
        Window w = d.getWindow();
        if (widthPercent > 0 && w != null) {
            w.setLayout((int) (a.getResources().getDisplayMetrics().widthPixels * widthPercent),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        StyledDialog.last = d;
        return d;
    }

    private Dialog showLoading(Activity a) {
        Dialog old = StyledDialog.loading;
        if (old != null && old.isShowing() && old.getOwnerActivity() == a) {
            StyledDialog.loadingText.setText(msg);
            return old;
        }
        StyledDialog.dismissLoading();
        int p = dp(a, 24);
        LinearLayout box = new LinearLayout(a);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(p, p, p, p);
        box.setBackgroundColor(Color.WHITE);
        box.addView(new ProgressBar(a));
        TextView tv = text(a, msg, 15, 0xFF333333);
        tv.setPadding(p / 2, 0, 0, 0);
        box.addView(tv);
        AppCompatDialog d = new AppCompatDialog(a, R.style.Theme_AppCompat_Light_Dialog);
        d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(box);
        d.setCanceledOnTouchOutside(false);
        d.show();
        StyledDialog.loading = d;
        StyledDialog.loadingText = tv;
        return d;
    }

    private Dialog alert(Activity a) {
        int p = dp(a, 20);
        LinearLayout box = new LinearLayout(a);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(p, p, p, 0);
        TextView t = text(a, title, titleSize, 0xFF222222);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        box.addView(t);
        TextView m = text(a, msg, msgSize, msgColor != 0 ? ContextCompat.getColor(a, msgColor) : 0xFF555555);
        m.setPadding(0, p / 2, 0, 0);
        box.addView(m);
        return new AlertDialog.Builder(a, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setView(box)
                .setNegativeButton(text1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onFirst();
                    }
                })
                .setPositiveButton(text2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onSecond();
                    }
                })
                .create();
    }

    private Dialog custom(Activity a) {
        AppCompatDialog d = new AppCompatDialog(a, R.style.Theme_AppCompat_Light_Dialog);
        d.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        d.setContentView(view);
        if (d.getWindow() != null) {
            d.getWindow().setGravity(gravity);
        }
        return d;
    }

    private static TextView text(Context c, CharSequence s, int sp, int color) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static void color(Button b, int colorRes) {
        if (b != null && colorRes != 0) {
            b.setTextColor(ContextCompat.getColor(b.getContext(), colorRes));
        }
    }

    private static int dp(Context c, int dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density);
    }
}
