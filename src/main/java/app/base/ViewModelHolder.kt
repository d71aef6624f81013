/*
 * Contract for a holder that stores and returns a view model of type VM.
 */
package app.base

@Suppress("unused")
interface ViewModelHolder<VM> {
    fun setViewModel(viewModel: VM)
    fun getViewModel(): VM
}
