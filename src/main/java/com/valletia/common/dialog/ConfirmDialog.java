package com.valletia.common.dialog;

/**
 * The dialog helper every BaseActivity holds; all of it is DialogHelper's.
 */
public class ConfirmDialog extends DialogHelper {
}
