/*
 * Base view model that reports errors and re-login requests to the UI through two live data
 * fields, and cancels the model's request when cleared. Error reporting funnels into postResult,
 * which wraps type, code and message in an ErrorEvent. Code 20004 is split off to voidLiveData
 * instead.
 */
package com.melnora.app.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.annotation.NonNull;

import com.zenlenix.net.model.BaseModel;

import lib.core.ObservableLiveData;
import app.log.Logger;
import com.melnora.app.viewmodel.ErrorEvent;

/**
 * viewModel
 */

public abstract class BaseViewModel<T extends BaseModel> extends AndroidViewModel {
    public ObservableLiveData<Void> voidLiveData = new ObservableLiveData<>();
    public ObservableLiveData<ErrorEvent> errorLiveData = new ObservableLiveData<>();
    public T model;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Every helper below posts with type 0; only direct callers of this method choose another
     * type.
     */
    public void postResult(int type, int code, String errorMsg) {
        errorLiveData.setValue(new ErrorEvent(type, code, errorMsg));
    }

    public void postError(int code, String errorMsg) {
        postResult(0, code, errorMsg);
    }

    public void postMessage(String msg){
        // A plain message is posted as an error event with code 0 and type 0.
        postError(0,msg);
    }

    public void notifyReLogin() {
        voidLiveData.call();
    }

    public void cancelRequest() {
        if (model != null) {
            model.cancel();
        }
    }

    public void handleError(int code, String errorMsg) {
        // 20004 asks for a new login
        if (code == 20004) {
            notifyReLogin();
        } else {
            postResult(0, code, errorMsg);
        }
    }

    /**
     * Same 20004 check as handleError, but any other code is left to the caller. The result is
     * true only when the re-login signal was sent.
     */
    public boolean checkReLogin(int code) {
        if (code == 20004) {
            notifyReLogin();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Logger.trace();
        // Does nothing when model was never set.
        cancelRequest();
    }
}
