/*
 * Shows the credit page by giving the base title activity a default fragment from the credit
 * fragment factory, with the title, back button and navigation bar all turned off.
 */
package com.melnora.app.reward.mycredit

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlenix.widgets.BaseTitleActivity
import common.app.core.reward.mycredit.MyCreditFragments
import kotlinx.coroutines.ExperimentalCoroutinesApi

class MyCreditActivity : BaseTitleActivity() {
    @ExperimentalCoroutinesApi
    override fun getDefaultFragment(): Fragment {
       return MyCreditFragments.fragmentFactory.create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(0)
        hideNavigateBar()
        setNoTitle()
        setNoBack()
    }
}
