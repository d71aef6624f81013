/*
 * Runs the login requests: sending an SMS code, logging in by mobile or WeChat code, and binding a
 * phone; loginMobile and bindPhone take the smsCode that verifyCode requests. Request methods
 * unwrap the response through ApiResponseFunc, keep its data field, apply ioToMain and report
 * through an RxHttpObserver around the caller's callback. Only loginMobile stores its result,
 * through UserDbModel.saveLoginData. Callers create instances directly.
 */
package com.zenlenix.net.model;

import com.zenlenix.db.User;
import com.zenlenix.db.model.UserDbModel;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.ApiRetrofit;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.LoginApiService;
import com.zenlenix.net.bean.CustomerRes;
import com.zenlenix.net.request.BindPhoneRequest;
import com.zenlenix.net.request.LoginRequest;
import com.zenlenix.net.request.SmsCodeRequest;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;

/**
 * 登陆相关
 */

public class LoginHttpModel extends BaseModel<LoginApiService> {

    public LoginHttpModel() {
        // mApi comes from ApiRetrofit built with RetrofitClient.BASE_URL, not from
        // RetrofitClient.getInstance as in the other models.
        mApi = ApiRetrofit.getInstance(RetrofitClient.BASE_URL).create(LoginApiService.class);
    }

    /**
     * 绑定手机
     * @param mobile
     * @param smsCode
     * @param callback
     */
    public void bindPhone(String mobile, String smsCode, HttpCallback<Boolean> callback) {
        User user = UserDbModel.getUser();
        // customerId stays 0 when no user is stored.
        int customerId = 0;
        if (user != null) {
            customerId = user.id;
        }
        BindPhoneRequest request = new BindPhoneRequest();
        request.customerId = customerId;
        request.mobile = mobile;
        request.smsCode = smsCode;
        // This call does not use mApi; it creates a LoginApiService from RetrofitClient's shared
        // instance, so it goes through that client's setup rather than the ApiRetrofit one.
        RetrofitClient.getInstance().create(LoginApiService.class).bindPhone(request)
                .map(new ApiResponseFunc<>())
                .map(data -> {
                    return data.data;
                })
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 手机号登陆
     * @param phone
     */
    public void loginMobile(String version, String phone, String smsCode, String channel, HttpCallback<CustomerRes> callback) {
        LoginRequest request = new LoginRequest();
        request.mobile = phone;
        request.smsCode = smsCode;
        // type is fixed to the string "1000" for every mobile login, and the caller's channel
        // travels in the deviceInfo field.
        request.type = "1000";
        request.deviceInfo = channel;
        mApi.login(version, request)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .doOnNext(res -> {
                    // Saving runs inside the stream before the value reaches the observer, so the
                    // stored login data is in place when the callback fires; an exception here
                    // becomes an error on the stream.
                    UserDbModel.saveLoginData(res);
                })
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 微信登陆
     * @param version
     * @param code
     */
    public void loginWX(int version, String code, HttpCallback<CustomerRes> callback) {
        // wxlogin takes the code first and the version second, the reverse of this method's
        // parameter order.
        mApi.wxlogin(code, version)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .doOnNext(res -> {
                })
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    /**
     * 发短信
     * @param phone
     */
    public void verifyCode(String phone, String type, HttpCallback<Boolean> callback) {
        SmsCodeRequest request = new SmsCodeRequest();
        request.mobile = phone;
        // type is passed through from the caller, unlike loginMobile's fixed type.
        request.type = type;
        mApi.verifyCode(request)
                .map(new ApiResponseFunc<>())
                .map(data -> data.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }






}
