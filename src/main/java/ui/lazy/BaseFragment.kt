/*
 * The four hooks are empty open methods, so a subclass overrides only those it needs; nothing here
 * calls them.
 */
package ui.lazy

import androidx.fragment.app.Fragment

/**
 * Base of the app's content fragments, with the hooks subclasses fill in; each fragment calls
 * them itself when its data or view is ready.
 */
abstract class BaseFragment : Fragment() {
    open fun loadData() {}

    open fun refresh() {}

    open fun clearState() {}

    open fun onReady() {}
}
