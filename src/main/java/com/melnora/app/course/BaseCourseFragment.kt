/*
 * Holds a typed reference to the host activity from attach to detach; a host that is not a
 * BaseCourseActivity throws ClassCastException.
 */
package com.melnora.app.course

import android.content.Context

import com.zenlenix.widgets.fragments.BaseFragment

abstract class BaseCourseFragment : BaseFragment() {
    protected var mActivity: BaseCourseActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as BaseCourseActivity
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

}
