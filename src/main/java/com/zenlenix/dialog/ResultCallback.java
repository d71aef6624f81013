/*
 * A single-method callback; BaseCustomDialog.onResult forwards its result here.
 */
package com.zenlenix.dialog;

/** The result a dialog reports when it closes (usually the button pressed). */
public interface ResultCallback<T> {
    void onResult(T response);
}
