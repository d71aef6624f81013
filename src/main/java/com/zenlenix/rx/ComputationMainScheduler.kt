package com.zenlenix.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc    : 在CPU密集的操作线程回调
 */
class ComputationMainScheduler<T> :
    BaseScheduler<T>(Schedulers.computation(), AndroidSchedulers.mainThread())
