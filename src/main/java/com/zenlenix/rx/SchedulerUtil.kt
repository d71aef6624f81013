/*
 * Each ioToMain call returns a new IOMainScheduler, typed per caller.
 */
package com.zenlenix.rx

object SchedulerUtil {

    /**
     * 在IO密集的操作线程回调
     */
    fun <T> ioToMain(): IOMainScheduler<T> {
        return IOMainScheduler()
    }

}
