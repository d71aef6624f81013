/*
 * Hosts the address screen: getDefaultFragment gives the base activity an AddressFragment built
 * from the intent extras, and onCreate makes the window fullscreen with no title bar.
 */
package com.melnora.app.address

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.Window
import android.view.WindowManager

import com.zenlenix.widgets.BaseTitleActivity

import kotlinx.coroutines.ExperimentalCoroutinesApi

@ExperimentalCoroutinesApi
class AddressActivity : BaseTitleActivity() {
    override fun getDefaultFragment(): Fragment {
        // The extras become the fragment's arguments, which is how a "from" value reaches it.
        return AddressFragment.newFragment(intent.extras)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(0)
        hideNavigateBar()
    }
}
