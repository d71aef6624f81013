/*
 * Extension functions let an AppCompatActivity add, tag, remove or replace fragments, each as one
 * committed transaction built through transact, and install a Toolbar as its support action bar.
 */
package app.base

import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

fun AppCompatActivity.addFragment(@IdRes layoutId: Int, fragment: Fragment) = supportFragmentManager.transact {
    add(layoutId, fragment)
}

fun AppCompatActivity.addFragmentWithTag(@IdRes layoutId: Int, fragment: Fragment, tag: String) =
    supportFragmentManager.transact {
        add(layoutId, fragment, tag)
    }

fun AppCompatActivity.removeFragment(fragment: Fragment) = supportFragmentManager.transact {
    remove(fragment)
}

fun AppCompatActivity.replaceFragment(@IdRes layoutId: Int, fragment: Fragment) = supportFragmentManager.transact {
    replace(layoutId, fragment)
}

@Suppress("unused")
fun AppCompatActivity.setupToolbar(@IdRes id: Int, action: ActionBar.() -> Unit) {
    setSupportActionBar(findViewById<Toolbar>(id))
    // The action runs only if supportActionBar is non-null after the toolbar has been set.
    supportActionBar?.run(action)
}
