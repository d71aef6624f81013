/*
 * Defers a subclass's first data load until its view exists and it is visible to the user.
 * Visibility hints drive onVisible and onInvisible, the subclass reports view creation through
 * attempLazyLoad(true), and lazyLoad runs only when canLazyLoad passes. Calling
 * initLoadDataOver(true) stops further loads, and onDestroyView clears the flags so a new view
 * loads again.
 */
package com.zenlenix.widgets.fragments

import com.yuri.xlog.XLog

/**
 * 用于实现Fragment懒加载(只有在切换到该fragment时才会去加载数据)
 */
abstract class LazyLoadFragment : BaseFragment() {
    private var mTag: String? = null//fragment标签
    private var mIsViewCreated = false//view是否已经创建完毕
    protected var mIsVisible = false//该fragment是否可见
    protected var mIsLoading = false//该fragment是否正在加载
    protected var mHasInitLoadDataSuccess = false//第一次加载数据是否成功

    /**
     * 设置fragment log tag 建议用fragment名字.class.getSimpleName
     * @param tag String
     */
    protected fun setFragmentTag (tag: String) {
        mTag = tag
    }

    protected fun getFragmentTag (): String {
        return mTag ?: ""
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reads the hint after super stores it, so every hint change goes to exactly one of
        // onVisible or onInvisible.
        if (userVisibleHint) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    /**
     * 当该fragment对用户可见时回调
     */
    protected open fun onVisible() {
        mTag?.let { XLog.d(it) }
        mIsVisible = true
        attempLazyLoad()
    }

    /**
     * 当该fragment对用户不见时回调
     */
    protected open fun onInvisible() {
        mTag?.let { XLog.d(it) }
        mIsVisible = false
    }

    /**
     * 满足懒加载条件时尝试加载数据
     */
    protected fun attempLazyLoad() {
        if (canLazyLoad()) {
            lazyLoad()
        }
    }

    /**
     * Passing false blocks loading until true is passed again.
     */
    protected fun attempLazyLoad(isViewCreated: Boolean) {
        mIsViewCreated = isViewCreated
        if (canLazyLoad()) {
            lazyLoad()
        }
    }

    /**
     * view已创建、fragment对用户可见、不在加载中且初次加载尚未成功时才能懒加载
     * @return boolean
     */
    protected fun canLazyLoad(): Boolean {
        return mIsViewCreated && mIsVisible && !mIsLoading && !mHasInitLoadDataSuccess
    }

    /**
     * 只有初次加载才会触发的方法
     */
    protected abstract fun lazyLoad()

    /**
     * 第一次加载数据已经完毕
     * @param success Boolean
     */
    protected fun initLoadDataOver (success: Boolean) {
        // A false result leaves canLazyLoad open, so the next visible event retries.
        if(mHasInitLoadDataSuccess)
            return
        mIsLoading = false
        mHasInitLoadDataSuccess = success
    }

    /**
     * After this, the next onVisible or attempLazyLoad call runs lazyLoad again.
     */
    fun resetInitLoadDataStatus () {
        mHasInitLoadDataSuccess = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHasInitLoadDataSuccess = false
        mIsLoading = false
        mIsViewCreated = false
    }
}
