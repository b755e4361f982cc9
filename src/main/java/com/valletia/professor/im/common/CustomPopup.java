package com.valletia.professor.im.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of one layout; the initializer fills in the inflated view (and may hand back another
 * view to show instead). It takes the focus, so its inputs work and Back closes it.
 */
public class CustomPopup extends PopupWindow {

    public interface ContentInitializer {
        View initView(View view);
    }

    public CustomPopup(Context context, ContentInitializer initializer, int layoutRes) {
        super(context);
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        View content = initializer.initView(view);
        setContentView(content != null ? content : view);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
