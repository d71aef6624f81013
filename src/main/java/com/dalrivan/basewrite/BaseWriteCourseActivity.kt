package com.dalrivan.basewrite

import com.zenlenix.bean.WriteCourseConfig
import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
abstract class BaseWriteCourseActivity : BaseWriteActivity() {

    protected var contents: List<WriteCourseConfig.Content> = ArrayList()
    protected var position = 0
    protected var courseTitle = ""
    /**
     * Starts at -1, which is below any valid index.
     */
    protected var selectedIndex = -1
    protected var loaded = false
}
