// Stand-in for the Tencent AV SDK's AVView: which video of a member is wanted.
package com.tencent.av.sdk;

public class AVView {

    public int videoSrcType;
    public int viewSizeType;
}
