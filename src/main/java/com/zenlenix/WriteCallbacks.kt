/*
 * Callbacks a write screen answers for its view model type VM; a selected word arrives as its
 * string id.
 */
package com.zenlenix

/**
 * What a write screen with a view model of type VM answers (the letter screen, WriteCharacter): its view
 * model and the binding of it, a selected word, and opening the write history.
 */
interface WriteCallbacks<VM> {
    fun configureReviewView(): VM

    fun bindViewModel(viewModel: VM)

    fun onWordSelected(wordId: String)

    fun showHistory()
}
