package com.zenlenix.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @desc    : 新的线程
 */
class NewThreadMainScheduler<T> :BaseScheduler<T>(Schedulers.newThread(), AndroidSchedulers.mainThread())
