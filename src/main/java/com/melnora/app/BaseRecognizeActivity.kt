/*
 * Abstract activity built on BasePenStateActivity whose view setup does nothing.
 */
package com.melnora.app

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
abstract class BaseRecognizeActivity : BasePenStateActivity() {
    override fun initViews() {
        // 供子类扩展，当前实现不需要预初始化视图。
    }
}
