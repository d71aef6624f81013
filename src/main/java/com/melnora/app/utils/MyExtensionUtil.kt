/*
 * Extension functions that get an activity- or fragment-scoped ViewModel through the factory from
 * ViewModelFactoryProvider.
 */
package com.melnora.app.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import app.ui.provider.ViewModelFactoryProvider

//kt的自定义扩展
fun <T : ViewModel>AppCompatActivity.obtainViewModel(viewModelClass: Class<T>) =
    ViewModelProviders.of(this, ViewModelFactoryProvider.getInstance(application)).get(viewModelClass)

/**
 * The fragment version passes a null application when the fragment has no activity.
 */
fun <T : ViewModel>Fragment.obtainViewModel(viewModelClass: Class<T>) =
    ViewModelProviders.of(this, ViewModelFactoryProvider.getInstance(activity?.application)).get(viewModelClass)
