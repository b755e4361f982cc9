/*
 * Call-timer chronometer whose constructors only delegate; it changes only the handling of window
 * visibility.
 */
package com.valletia.professor.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    // Always report the window as visible so the timer keeps ticking
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Because of this, a hidden window never pauses the count; only stop() halts it.
        super.onWindowVisibilityChanged(View.VISIBLE);
    }
}
