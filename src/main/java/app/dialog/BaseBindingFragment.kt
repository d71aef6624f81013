/*
 * A base fragment shown as an overlay dialog: showIn adds it to a container, subclasses inflate a
 * ViewBinding and set up views in initView, and postResult passes a value of type T to the
 * registered Callback. The binding lives from onCreateView to onDestroyView and the host activity
 * from onAttach to onDetach, so both are null outside those windows. Visibility changes are
 * reported to DotFragmentManager from onResume, onPause and setUserVisibleHint.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.tendcloud.dot.DotFragmentManager
import com.tendcloud.dot.DotOnclickListener

abstract class BaseBindingFragment<T, VB : ViewBinding> : Fragment() {

    private var resultListener: Callback<T>? = null

    var binding: VB? = null

    var hostActivity: AppCompatActivity? = null

    @JvmField
    var containerId: Int = 0

    @Suppress("unused")
    open fun dismissSelf() {

        // Does nothing once detached, since hostActivity is then null; commitAllowingStateLoss
        // lets removal go ahead even after the host has saved its state.
        hostActivity?.run {
            supportFragmentManager.beginTransaction().remove(this@BaseBindingFragment).commitAllowingStateLoss()
        }
    }

    open fun onShow() {

    }

    open fun postResult(t: T) {
        // The value is silently dropped if no listener was set.
        resultListener?.onInput(t)
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs after onCreateView, so subclasses may use binding here.
        initView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is not an AppCompatActivity.
        hostActivity = context as AppCompatActivity
    }


    @Suppress("OverridingDeprecatedMember")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val inflated = inflateBinding(inflater, container)
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        hostActivity = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //TD
        DotFragmentManager.onViewCreated(this, view, savedInstanceState)

        // Giving the root a click listener consumes taps on it, so they do not reach views behind
        // the overlay.
        binding?.root?.setOnClickListener(DotOnclickListener.getDotOnclickListener {
            onRootClick(
                it
            )
        })
    }

    // Clicks on the root view are consumed and ignored.
    private fun onRootClick(view: View) {

    }

    /**
     * Returns this so the call can be chained with showIn.
     */
    open fun setResultListener(resultListener: Callback<T>): BaseBindingFragment<*, *> = apply {
        this.resultListener = resultListener
    }

    open fun showIn(containerId: Int, fragmentManager: FragmentManager) {

        fragmentManager.beginTransaction().apply {
            // Added under a fixed tag with commitAllowingStateLoss, so it can still be shown after
            // the host has saved its state.
            add(containerId, this@BaseBindingFragment, "QIE_DIALOG")
        }.commitAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are reported only while userVisibleHint is true; setUserVisibleHint
        // covers changes made while resumed, so each transition is reported once.
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, false, false)
        }
    }

    override fun onResume() {
        super.onResume()
        //TD
        if (userVisibleHint) {
            DotFragmentManager.onVisibilityChangedToUser(this, true, false)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before resume, the change is left for onResume to report.
        if (isResumed) {
            DotFragmentManager.onVisibilityChangedToUser(this, isVisibleToUser, true)
        }
    }
}
