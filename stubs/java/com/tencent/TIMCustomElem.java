// Stand-in for Tencent TIM's TIMCustomElem.
package com.tencent;

public class TIMCustomElem {

    public void setData(byte[] data) {
    }

    public void setDesc(String desc) {
    }
}
