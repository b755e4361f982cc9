package com.valletia.common.utils;

/**
 * Older name of ToastUtils2; everything is inherited from it.
 */
public class ToastUtil extends ToastUtils2 {
}
