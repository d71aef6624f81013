/*
 * Two error callbacks a view implements, each taking the text to show.
 */
package com.zenlenix.mvp;

/**
 * A view that reports errors and failures to the user.
 */
public interface IBaseView {
    void showError(String errorInfo);

    void showFailure(String errInfo);
}
