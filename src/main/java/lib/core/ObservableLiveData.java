/*
 * call() goes through setValue, so it must run on the main thread, and observers receive null.
 */
package lib.core;

import androidx.lifecycle.MutableLiveData;

/** LiveData a view model sets; call() notifies observers with no value. */
public class ObservableLiveData<T> extends MutableLiveData<T> {

    public void call() {
        setValue(null);
    }
}
