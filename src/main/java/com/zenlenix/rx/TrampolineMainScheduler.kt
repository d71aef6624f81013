package com.zenlenix.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc    : 在当前线程排队执行,主线程回调
 */
class TrampolineMainScheduler<T> :
    BaseScheduler<T>(Schedulers.trampoline(), AndroidSchedulers.mainThread())
