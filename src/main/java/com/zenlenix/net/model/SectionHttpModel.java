/*
 * Sends three section requests (listing a lesson's sections, sending section feedback and
 * reporting a section's view status) through the same reactive chain. Each passes the response
 * through ApiResponseFunc, keeps only its data field, applies SchedulerUtil's ioToMain
 * transformer, and subscribes an RxHttpObserver that reports to the caller's HttpCallback. The
 * Retrofit service is created in the constructor and stored in the inherited mApi field. Each
 * method subscribes on its own and returns nothing, so a call starts its request and leaves the
 * caller no handle to it.
 */
package com.zenlenix.net.model;

import com.zenlenix.BaseApplication;
import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.SectionApiService;
import com.zenlenix.net.bean.SectionBean;
import com.zenlenix.net.response.SectionFeedBackResponse;
import com.zenlenix.net.response.SectionViewStatusResponse;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;

import java.util.List;

public class SectionHttpModel extends BaseModel<SectionApiService> {

    /**
     * Public and static, so any code can read or replace the shared instance directly.
     */
    public static SectionHttpModel mInstance;
    /**
     * Builds the shared instance on the first call and returns that same object afterwards; the
     * public constructor still allows other instances.
     */
    public static SectionHttpModel getInstance() {
        if(mInstance == null){
            mInstance = new SectionHttpModel();
        }
        return mInstance;
    }

    public SectionHttpModel(){
        mApi = RetrofitClient.getInstance().create(SectionApiService.class);
    }

    public void getSectionList(int lessonId, HttpCallback<List<SectionBean>> callback){
        mApi.sections(lessonId)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    public void sectionFeedback(int customerId, int lessonId, int sectionId, int score, int type, HttpCallback<SectionFeedBackResponse> callback){
        mApi.sectionsFeedback(customerId, lessonId, sectionId, score, type)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

    public void viewSectionStatus(int customerId, int lessonId, int sectionId, int status, HttpCallback<SectionViewStatusResponse> callback){
        // babyId is read from BaseApplication.userInfo at call time, not passed in; it is 0 until
        // CommonDataModel.updateBabyId sets it.
        int babyId = BaseApplication.userInfo.getBabyId();
        mApi.sectionsViewStatus(babyId, customerId, lessonId, sectionId, status)
                .map(new ApiResponseFunc<>())
                .map(response -> response.data)
                .compose(SchedulerUtil.INSTANCE.ioToMain())
                .subscribe(new RxHttpObserver<>(callback));
    }

}
