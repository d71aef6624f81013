/*
 * Sends a clearModelEssay call to API version v1.1 with a JSON body built from Params, and passes
 * the reply through preProcessData unchanged into a Data type with no fields of its own.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

/**
 * clearModelEssay
 */
public class ReqClearModelEssay extends BaseRequest<ReqClearModelEssay.Params, ReqClearModelEssay.Data> {

    public ReqClearModelEssay(Params params) {

        // With no response callback or dialog, both are passed to the base request as null.
        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqClearModelEssay(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.1", "clearModelEssay", BodyType.JSON, params, response, dialog);
    }

    @Override
    public Data preProcessData(Params params, Data data) {
        return data;
    }

    public static class Params extends BaseParams {

        public int wordId;
        public String userId;
        public String mobile;
        public int tableId;

        public String sign;

        /**
         * Takes userId before wordId, the reverse of the field order, so callers must follow this
         * signature rather than the declarations.
         */
        public Params(String userId, int wordId, String mobile, int tableId, String sign) {
            this.wordId = wordId;
            this.userId = userId;
            this.mobile = mobile;
            this.tableId = tableId;
            this.sign = sign;
        }
    }

    public static class Data extends BaseData {
    }

}
