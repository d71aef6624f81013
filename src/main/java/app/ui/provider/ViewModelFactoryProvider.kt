/*
 * A lazily built, process-wide AndroidViewModelFactory. The first getInstance call fixes the
 * Application; later calls ignore their argument. A null argument throws only on that first call,
 * through the !!. of, getFactory, from, get and provider all return the same instance.
 * obtainViewModel goes through the activity's ViewModelProvider, so unlike get(modelClass) it
 * returns the model already stored for that activity if there is one.
 */
package app.ui.provider

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * One factory for the whole app: builds a view model through its (Application) constructor.
 * get(..) and create(..) both return a new instance; a screen keeps the one it got.
 */
class ViewModelFactoryProvider private constructor(application: Application) :
    ViewModelProvider.AndroidViewModelFactory(application) {

    /**
     * For an AndroidViewModel subclass create uses its (Application) constructor; other classes
     * need a no-argument one.
     */
    operator fun <T : ViewModel> get(modelClass: Class<T>): T = create(modelClass)

    companion object {
        // Volatile, so a thread that skips the lock sees the fully built factory.
        @Volatile
        private var instance: ViewModelFactoryProvider? = null

        @JvmStatic
        fun getInstance(application: Application?): ViewModelFactoryProvider =
            instance ?: synchronized(this) {
                // Checked again under the lock, so racing first calls build only one factory.
                instance ?: ViewModelFactoryProvider(application!!).also { instance = it }
            }

        @JvmStatic
        fun of(application: Application?) = getInstance(application)

        @JvmStatic
        fun getFactory(application: Application?) = getInstance(application)

        @JvmStatic
        fun from(application: Application?) = getInstance(application)

        @JvmStatic
        fun get(application: Application?) = getInstance(application)

        @JvmStatic
        fun provider(application: Application?) = getInstance(application)

        /** The view model of class modelClass scoped to activity, made by this factory (the write library pro screen's form). */
        @JvmStatic
        fun <T : ViewModel> obtainViewModel(activity: FragmentActivity, modelClass: Class<T>): T =
            ViewModelProvider(activity, getInstance(activity.application)).get(modelClass)

        /** The form the letter screen (WriteCharacter) asks for it in. */
        @JvmStatic
        fun <T : ViewModel> get(activity: FragmentActivity, modelClass: Class<T>): T = obtainViewModel(activity, modelClass)
    }
}
