/*
 * Loads the user's address from the server into one shared AddressBean and saves edits back
 * through that same bean. loadAddress either replaces the bean with the server result or keeps the
 * blank one and stamps it with the current user id. saveAddress then copies the editable fields
 * into it and sends it. Because of that, fields it does not copy, such as customerId, keep
 * whatever loadAddress set. Observers learn the outcomes through addressLiveData and saveResult.
 */
package com.melnora.app.address;

import android.app.Application;

import com.zenlenix.db.model.UserDbModel;
import com.zenlenix.net.bean.AddressBean;
import com.zenlenix.net.model.HttpModel;
import com.melnora.app.viewmodel.BaseViewModel;

import lib.core.ObservableLiveData;
import framework.common.callback.HttpCallback;
import app.device.ToastUtil;

import org.jetbrains.annotations.Nullable;

public class AddressViewModel extends BaseViewModel<HttpModel> {
    public ObservableLiveData<Boolean> saveResult = new ObservableLiveData<>();
    public ObservableLiveData<AddressBean> addressLiveData = new ObservableLiveData<>();

    public AddressBean address = new AddressBean();

    public HttpModel httpModel = new HttpModel();

    public AddressViewModel(Application application) {
        super(application);
    }

    public void loadAddress() {
        httpModel.getAddress(new HttpCallback<AddressBean>() {
            @Override
            public void onError(int code, @Nullable String errorMsg) {
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onSuccess(@Nullable AddressBean data) {
                if (data != null) {
                    address = data;
                } else {
                    // No address on the server: keep the blank bean but attach the logged-in
                    // user's id, so a later saveAddress sends it with an owner.
                    address.customerId = UserDbModel.getUserId();
                }
                // Posts the raw server value, so observers get null for "no saved address" even
                // though address itself holds the stamped blank bean.
                addressLiveData.setValue(data);
            }
        });
    }


    public void saveAddress(AddressBean newAddress) {
        // Only these six fields are copied; newAddress itself is never sent, and every other field
        // of address is kept.
        address.address = newAddress.address;
        address.city = newAddress.city;
        address.mobile = newAddress.mobile;
        address.district = newAddress.district;
        address.province = newAddress.province;
        address.name = newAddress.name;

        httpModel.updateAddress(address, new HttpCallback<Boolean>() {
            @Override
            public void onError(int code, @Nullable String errorMsg) {
                // handleError turns code 20004 into a re-login signal and posts any other code to
                // errorLiveData; the toast and the false result follow either way.
                handleError(code, errorMsg);
                ToastUtil.show(errorMsg);
                saveResult.setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(@Nullable Boolean data) {
                saveResult.setValue(Boolean.TRUE);
                ToastUtil.show("保存成功");
            }
        });
    }
}
