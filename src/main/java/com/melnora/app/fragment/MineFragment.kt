/*
 * Hosts the user page in a tab: the fragment's own view is an empty FrameLayout with a generated
 * id, and once that view exists a SettingFragment is put into it through the child fragment
 * manager, so the page lives and dies with this fragment.
 */
package com.melnora.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.melnora.app.home.SettingFragment
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * 我的 tab of NewMainActivity: shows the user's page (SettingFragment). "premium" is kept in the
 * arguments.
 */
@ExperimentalCoroutinesApi
class MineFragment : Fragment() {

    /**
     * A fragment transaction can only target a container that has an id; generateViewId gives one
     * that does not clash with the ids of inflated layouts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.beginTransaction().replace(view.id, SettingFragment.newInstance()).commitAllowingStateLoss()
    }

    companion object {
        fun newInstance(premium: Boolean): MineFragment =
            MineFragment().apply { arguments = Bundle().apply { putBoolean("premium", premium) } }
    }
}
