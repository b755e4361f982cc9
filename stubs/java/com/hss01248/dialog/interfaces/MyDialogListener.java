// Stand-in for DialogUtil's MyDialogListener: the button callbacks of an alert.
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {

    /** The first (left) button was pressed. */
    public abstract void onFirst();

    /** The second (right) button was pressed. */
    public abstract void onSecond();
}
