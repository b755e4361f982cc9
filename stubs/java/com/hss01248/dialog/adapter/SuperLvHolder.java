// Stand-in for DialogUtil's SuperLvHolder: a holder that inflates the content view of a custom dialog.
package com.hss01248.dialog.adapter;

import android.content.Context;
import android.view.View;

public abstract class SuperLvHolder {

    public Context context;
    public View rootView;

    public SuperLvHolder(Context context) {
        this.context = context;
        rootView = View.inflate(context, setLayoutRes(), null);
        findViews();
    }

    protected abstract int setLayoutRes();

    protected abstract void findViews();

    public abstract void assingDatasAndEvents(Context context, Object bean);
}
