package com.zenlenix.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc    : 在IO密集的操作线程回调
 */
class IOMainScheduler<T> :
    BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
