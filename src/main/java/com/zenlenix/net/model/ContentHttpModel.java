/*
 * Fetches one section's content items and hands them to QuestionUtil.saveData before the caller's
 * callback gets them; callers share one lazily created instance.
 */
package com.zenlenix.net.model;

import com.zenlenix.net.ApiResponseFunc;
import com.zenlenix.net.RetrofitClient;
import com.zenlenix.net.api.ContentApiService;
import com.zenlenix.net.bean.SectionContentItem;
import com.zenlenix.rx.SchedulerUtil;

import framework.common.callback.HttpCallback;
import app.log.Logger;

import java.util.List;

/**
 * 内容模块网络请求
 */

public class ContentHttpModel extends BaseModel<ContentApiService> {
    public static ContentHttpModel mInstance;
    public ContentHttpModel() {
        mApi = RetrofitClient.getInstance().create(ContentApiService.class);
    }
    public static ContentHttpModel getInstance() {
        if (mInstance == null) {
            mInstance = new ContentHttpModel();
        }
        return mInstance;
    }

    public void getContentList(int sectionId, String type, HttpCallback<List<SectionContentItem>> callback) {
        Logger.info("sectionId=" + sectionId);
        // The catch sees only exceptions raised while the chain is built and subscribed; failures
        // inside the stream, saveData included, go to the observer.
        try {
            // saveData receives the unwrapped list ahead of ioToMain, so it runs upstream of
            // whatever scheduling that transformer applies.
            mApi.contentList(sectionId, type)
                    .map(new ApiResponseFunc<>())
                    .map(data -> data.data)
                    .doOnNext(QuestionUtil.INSTANCE::saveData)
                    .compose(SchedulerUtil.INSTANCE.ioToMain())
                    .subscribe(new RxHttpObserver<>(callback));
        } catch(Exception e) {
            Logger.error(e);
        }


    }
}
