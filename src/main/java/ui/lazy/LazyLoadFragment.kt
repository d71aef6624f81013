/*
 * Calls loadData only while shouldLoad holds: visible to the user, active, not hidden and not yet
 * loaded. setUserVisibleHint drives isActive through onVisible and onInvisible, and
 * setVisibleToUser drives visibleToUser; both re-check the condition. This class never sets
 * dataLoaded itself, so a subclass has to mark it through setDataLoaded or markDataLoaded, or
 * loadData runs again on each check that passes.
 */
package ui.lazy

import app.log.Logger

/**
 * 此Fragment 新增了判断Fragment是否可见的状态
 * 且此Fragment只有在可见的情况下才会加载数据
 *
 *
 * 懒加载的主要作用就是，view界面的初始化数据只有当界面可见时加载
 * 此外当在view初始化后需要加载时可以将懒加载隐藏动作屏蔽
 */
abstract class LazyLoadFragment : BaseFragment() {
    private var isActive = false
    private var dataLoaded = false
    private var visibleToUser = false
    private var hidden = false
    private var TAG: String? = null
    abstract override fun loadData()
    open fun onPrepared() {}
    fun setVisibleToUser(visibleToUser: Boolean) {
        this.visibleToUser = visibleToUser
        if (shouldLoad()) {
            loadData()
        }
    }

    fun shouldLoad(): Boolean {
        return visibleToUser && isActive && !hidden && !dataLoaded
    }

    /**
     * Resetting both flags lets a recreated view load again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
        hidden = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // userVisibleHint reads back the value super has just stored.
        if (userVisibleHint) {
            onVisible()
        } else {
            onInvisible()
        }
    }

    fun loadIfReady() {
        if (shouldLoad()) loadData()
    }

    open fun onInvisible() {
        TAG?.let { Logger.debug(it) }
        isActive = false
    }

    open fun onVisible() {
        TAG?.let { Logger.debug(it) }
        isActive = true
        loadIfReady()
    }

    val logTag: String
        get() = TAG ?: ""

    fun setTag(tag: String) {
        TAG = tag
    }

    fun isDataLoaded(): Boolean {
        return dataLoaded
    }

    fun isHiddenState(): Boolean {
        return hidden
    }

    fun resetDataLoaded() {
        dataLoaded = false
    }

    fun setDataLoaded(dataLoaded: Boolean) {
        this.dataLoaded = dataLoaded
    }

    /**
     * Once dataLoaded is true this does nothing; otherwise it clears hidden and stores the value,
     * so markDataLoaded(false) only clears hidden.
     */
    fun markDataLoaded(dataLoaded: Boolean) {
        if (this.dataLoaded) return
        hidden = false
        this.dataLoaded = dataLoaded
    }

    /**
     * Changes the flag without re-checking; a load after unhiding waits for loadIfReady, onVisible
     * or setVisibleToUser.
     */
    fun setHidden(hidden: Boolean) {
        this.hidden = hidden
    }

    fun isActive(): Boolean {
        return isActive
    }

    fun setActive(isActive: Boolean) {
        this.isActive = isActive
    }

}
