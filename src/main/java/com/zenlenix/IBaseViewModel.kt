/*
 * A screen supplies its view model of type T and subscribes to that same model's events.
 */
package com.zenlenix

/**
 * A screen that owns a view model: getViewModel gives it, subscribeToNavigationChanges observes the
 * events the screen acts on.
 */
interface IBaseViewModel<T> {
    fun getViewModel(): T

    fun subscribeToNavigationChanges(viewModel: T)
}
