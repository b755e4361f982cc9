/*
 * Activity that adds nothing to BaseActivity; onCreate only calls the superclass.
 */
package com.valletia.tencent.avsdk.control;

import android.os.Bundle;

import com.valletia.common.basic.BaseActivity;

public class VedioActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
