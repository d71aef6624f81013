/*
 * Saves a model essay answer by calling setModelEssay on API version v1.0, with a JSON body of
 * user id, mobile, component id, tableAnswer and sign. The reply's Data has no fields of its own,
 * and preProcessData returns it unchanged.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

/**
 * setModelEssay
 */
public class ReqSetModelEssay extends BaseRequest<ReqSetModelEssay.Params, ReqSetModelEssay.Data> {

    public ReqSetModelEssay(Params params) {

        // Leaves the response callback and dialog null.
        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    /**
     * ReqSetModelEssayByWordId calls the same endpoint name on v1.1, with word and table ids
     * added.
     */
    public ReqSetModelEssay(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.0", "setModelEssay", BodyType.JSON, params, response, dialog);
    }

    @Override
    public Data preProcessData(Params params, Data data) {

        return data;
    }

    public static class Params extends BaseParams {

        public int userId;
        public String mobile;
        public int componentsId;
        /**
         * Sent as a plain string, in whatever format the caller built.
         */
        public String tableAnswer;

        public String sign;

        public Params(int userId, String mobile, int componentsId, String tableAnswer, String sign) {
            this.userId = userId;
            this.mobile = mobile;
            this.componentsId = componentsId;
            this.tableAnswer = tableAnswer;
            this.sign = sign;
        }
    }

    public static class Data extends BaseData {
    }

}
