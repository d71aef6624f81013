package com.zenlenix.net.api;

import com.zenlenix.net.HttpResponse;
import com.zenlenix.net.bean.CustomerRes;
import com.zenlenix.net.request.BindPhoneRequest;
import com.zenlenix.net.request.LoginRequest;
import com.zenlenix.net.request.SmsCodeRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Login requests of LoginHttpModel (only the ones it calls). login and verifyCode use the paths of
 * ApiService.login and ApiService.verifyCode1.
 */
public interface LoginApiService {

    /**
     * 绑定手机
     */
    @POST("gateway/customer/mobile/bind")
    Observable<HttpResponse<Boolean>> bindPhone(@Body BindPhoneRequest request);

    /**
     * 手机号登陆
     */
    @POST("gateway/login/mobile")
    Observable<HttpResponse<CustomerRes>> login(@Query("version") String version, @Body LoginRequest request);

    /**
     * 微信登陆
     */
    @POST("gateway/login/wx")
    Observable<HttpResponse<CustomerRes>> wxlogin(@Query("code") String code, @Query("version") int version);

    /**
     * 发短信
     */
    @POST("gateway/sms/code")
    Observable<HttpResponse<Boolean>> verifyCode(@Body SmsCodeRequest request);
}
