// Stand-in for the Yuntongxun ECSDK's ECGroupNoticeMessage (the stand-in never sends one).
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcelable;

public abstract class ECGroupNoticeMessage implements Parcelable {
}
