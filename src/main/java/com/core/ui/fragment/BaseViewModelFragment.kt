package com.core.ui.fragment

import androidx.fragment.app.Fragment

/** Base of the fragments that own a view model. */
abstract class BaseViewModelFragment : Fragment()
