// Stand-in for Tencent TIM's TIMMessage.
package com.tencent;

public class TIMMessage {

    public int addElement(TIMCustomElem elem) {
        return 0;
    }
}
