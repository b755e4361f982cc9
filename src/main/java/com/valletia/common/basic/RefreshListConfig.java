/*
 * Gives the refresh list bases a custom layout and list id, with hooks after binding.
 */
package com.valletia.common.basic;

import android.view.View;

public abstract class RefreshListConfig {

    public abstract int getListViewId();

    public abstract int getLayoutId();

    public void onViewBound(View view) {

    }

    public void onReady() {
    }
}
