package compat.lifecycle.livedata

import androidx.lifecycle.Observer

/** An Observer written as an object expression: `object : LiveDataObserver<T>() { override fun onChanged(..) }`. */
abstract class LiveDataObserver<T> : Observer<T>
