/*
 * Contract for a view that switches among loading, empty, failed and content states and can be
 * asked to reload. BaseFragment implements it over a Gloading holder.
 */
package com.zenlenix.widgets;

public interface IMultiStatus {

    /**
     * 显示加载动画
     */
    void showLoading();

    void dismissLoading();

    /**
     * 显示空布局
     */
    void showEmpty();

    /**
     * 显示空布局文字
     */
    void showEmpty(String emptyText);

    void showEmpty(int layoutId, String msg);

    /**
     * 显示正常内容视图
     */
    void showContent();

    /**
     * 加载失败
     */
    void showLoadFail();

    void onReload();

    void showEmpty(int layoutId);
}
