/*
 * A DialogFragment that inflates the layout from getContentResId and then calls initData once the
 * view exists, so initData can look up its views. Results go out through onResult to the single
 * ResultCallback set last. show and its aliases embed the fragment in a container view instead of
 * a window, and mIsStoped follows onStart and onStop.
 */
package com.zenlenix.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the custom dialogs: shows getContentResId(), then initData() fills it. onResult is the
 * hook a dialog reports its button result through; cancel() closes it.
 */
abstract class BaseCustomDialog<T> : DialogFragment() {

    abstract fun getContentResId(): Int

    abstract fun initData()

    /** Whether a tap outside the dialog closes it. */
    open fun canTouchClose(): Boolean = true

    /**
     * Subclasses may override this; when no callback is set, the result is dropped.
     */
    open fun onResult(result: T) {
        callback?.onResult(result)
    }

    /** Receives onResult when set through setCallback. */
    private var callback: ResultCallback<T>? = null

    fun setResultCallback(callback: ResultCallback<T>): BaseCustomDialog<T> = setCallback(callback)

    /**
     * A second call replaces the earlier callback; it returns this so calls can be chained.
     */
    fun setCallback(callback: ResultCallback<T>): BaseCustomDialog<T> {
        this.callback = callback
        return this
    }

    /** Shows the dialog inside the container view containerId rather than in its own window. */
    fun show(containerId: Int, manager: FragmentManager) {
        // With showsDialog false, DialogFragment creates no Dialog window and the view goes into
        // containerId, so this must be set before the transaction commits.
        showsDialog = false
        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // change run after state is saved, but the change may then be lost on restore.
        manager.beginTransaction().replace(containerId, this).commitAllowingStateLoss()
    }

    fun showInContainer(containerId: Int, manager: FragmentManager) = show(containerId, manager)

    fun showIn(containerId: Int, manager: FragmentManager) = show(containerId, manager)

    /** The form the main and pen screens call show in. */
    fun attach(containerId: Int, manager: FragmentManager) = show(containerId, manager)

    /** True from onStop until the dialog starts again. */
    protected var mIsStoped = false

    fun cancel() {
        // Dismisses even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, so initData sees the finished view hierarchy.
        initData()
    }

    override fun onStart() {
        super.onStart()
        mIsStoped = false
        // dialog is null in container mode, so canTouchClose only affects a dialog shown as a
        // window.
        dialog?.setCanceledOnTouchOutside(canTouchClose())
    }

    override fun onStop() {
        super.onStop()
        mIsStoped = true
    }
}
