// Stand-in for Tencent TIM's TIMConversationType.
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}
