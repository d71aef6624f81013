/*
 * Saves a model essay answer tied to a word by calling setModelEssay on API version v1.1. Its JSON
 * body adds tableId, wordId and a fixed modelEssayType to the user, mobile, component, answer and
 * sign fields. Data carries no fields, and preProcessData returns it unchanged.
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
public class ReqSetModelEssayByWordId extends BaseRequest<ReqSetModelEssayByWordId.Params, ReqSetModelEssayByWordId.Data> {

    public ReqSetModelEssayByWordId(Params params) {

        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqSetModelEssayByWordId(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.1", "setModelEssay", BodyType.JSON, params, response, dialog);
    }

    @Override
    public Data preProcessData(Params params, Data data) {

        return data;
    }

    public static class Params extends BaseParams {

        public int tableId;
        public int userId;
        public String mobile;
        public int wordId;
        public int componentsId;
        public String tableAnswer;
        public String modelEssayType;

        public String sign;

        /**
         * Takes wordId before mobile although mobile is declared first, so argument order must
         * follow this signature.
         */
        public Params(int tableId, int userId, int wordId, String mobile, int componentsId, String tableAnswer, String sign) {
            this.tableId = tableId;
            this.userId = userId;
            this.mobile = mobile;
            this.wordId = wordId;
            this.componentsId = componentsId;
            this.tableAnswer = tableAnswer;
            this.sign = sign;
            // modelEssayType is not a parameter; every instance sends the same fixed string.
            this.modelEssayType = "melnora";
        }
    }

    public static class Data extends BaseData {
    }

}
