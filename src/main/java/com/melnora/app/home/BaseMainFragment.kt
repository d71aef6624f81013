/*
 * Base for fragments hosted in NewMainActivity. On attach it keeps the host both as the typed
 * activity and as a plain Context, and it clears the activity reference in onDestroy.
 */
package com.melnora.app.home

import android.content.Context

import com.zenlenix.widgets.fragments.BaseFragment
import com.melnora.app.NewMainActivity

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
abstract class BaseMainFragment : BaseFragment() {

    @ExperimentalCoroutinesApi
    protected var mActivity: NewMainActivity? = null

    protected lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if any other activity hosts the fragment. mContext is
        // lateinit, so it must not be read before this point.
        mActivity = context as NewMainActivity
        mContext = context
    }

    override fun onDestroy() {
        super.onDestroy()
        mActivity = null
    }
}
