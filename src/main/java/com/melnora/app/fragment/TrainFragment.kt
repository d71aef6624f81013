/*
 * Hosts the home cards in a tab: the view is an empty FrameLayout with a generated id, and once it
 * exists a HomeFragment is put into it through the child fragment manager. refreshPenState and
 * updateBattery take pen and battery updates and do nothing with them.
 */
package com.melnora.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.melnora.app.home.HomeFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 练字 tab of NewMainActivity: shows the home cards (HomeFragment). "premium" is kept in the
 * arguments.
 */
@ExperimentalCoroutinesApi
class TrainFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is added here rather than in onCreateView because the container must already
        // be returned as this fragment's view before the transaction can find it.
        childFragmentManager.beginTransaction().replace(view.id, HomeFragment.newInstance()).commitAllowingStateLoss()
    }

    /** The home cards show no pen state, so there is nothing to refresh. */
    fun refreshPenState() {}

    /** The home cards show no battery. */
    fun updateBattery(level: Int) {}

    companion object {
        fun newInstance(premium: Boolean): TrainFragment =
            TrainFragment().apply { arguments = Bundle().apply { putBoolean("premium", premium) } }
    }
}
