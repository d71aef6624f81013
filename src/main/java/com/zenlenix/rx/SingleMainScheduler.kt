package com.zenlenix.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc    : 等同于单线程顺序执行,默认线程池提交任务
 */
class SingleMainScheduler<T> :
    BaseScheduler<T>(Schedulers.single(), AndroidSchedulers.mainThread())
