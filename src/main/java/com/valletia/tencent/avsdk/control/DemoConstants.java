/*
 * Error codes offset from a large negative base, so DEMO_ERROR_NULL_POINTER is -99999998 and
 * DEMO_ERROR_ROOM_NOT_EXIST is -99999997.
 */
package com.valletia.tencent.avsdk.control;

public class DemoConstants {
    public static final int DEMO_ERROR_BASE = -99999999;         // demo模块的错误码基于此值

    public static final int DEMO_ERROR_NULL_POINTER = DEMO_ERROR_BASE + 1;

    public static final int DEMO_ERROR_ROOM_NOT_EXIST = DEMO_ERROR_BASE + 2;
}
