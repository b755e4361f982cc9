// Stand-in for OkGo 3's com.lzy.okgo.model.Progress: how far an upload has got.
package com.lzy.okgo.model;

public class Progress {
    /** 0 to 1. */
    public float fraction;
}
