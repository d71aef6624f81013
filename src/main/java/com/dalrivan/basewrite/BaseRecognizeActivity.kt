package com.dalrivan.basewrite

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * describe  基础识别活动
 */
@ExperimentalCoroutinesApi
abstract class BaseRecognizeActivity : BasePenStateActivity(){

}
