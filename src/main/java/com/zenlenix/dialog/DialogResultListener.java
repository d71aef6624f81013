/*
 * A single-method callback that receives the result of type T a dialog reports.
 */
package com.zenlenix.dialog;

/**
 * Receives the result a BaseDialogFragment reports.
 */
public interface DialogResultListener<T> {
    void onResult(T result);
}
