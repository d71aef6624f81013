/*
 * Single-method callback that hands a value of type T to its receiver.
 */
package app.dialog;

public interface Callback<T> {

  void onInput(T t);
}
