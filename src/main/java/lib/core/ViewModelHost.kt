/*
 * Generic over the model type T that both methods share.
 */
package lib.core

/** A screen that owns a view model: hands it out and subscribes to the model's navigation events. */
interface ViewModelHost<T> {
    fun getViewModel(): T

    fun subscribeToNavigationChanges(viewModel: T)
}
