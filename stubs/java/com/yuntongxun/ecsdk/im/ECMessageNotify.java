// Stand-in for the Yuntongxun ECSDK's ECMessageNotify (the stand-in never sends one).
package com.yuntongxun.ecsdk.im;

import android.os.Parcelable;

public abstract class ECMessageNotify implements Parcelable {
}
