package com.melnora.app.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.io.Serializable;

public class ReqClearModelEssay extends BaseRequest<ReqClearModelEssay.Params, ReqClearModelEssay.Data> implements Serializable {

    /**
     * Builds a v1.1 "clearModelEssay" request with a JSON body. This constructor delegates to the
     * three-argument one with a null response and a null dialog.
     */
    public ReqClearModelEssay(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqClearModelEssay(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.1", "clearModelEssay", BodyType.JSON,
                params, response, dialog);
    }

    /**
     * Passes the reply through unchanged, null included.
     */
    @Override
    public Data preProcessData(Params requestParams, Data data) {
        return data;
    }

    /**
     * Declares no fields of its own beyond BaseData.
     */
    public static class Data extends BaseData implements Serializable {
        // 空的
    }

    public static class Params extends BaseParams implements Serializable {
        /**
         * Here userId is a String, whereas ReqClearHandWriting.Params holds it as an int.
         */
        public int wordId;
        public String userId;
        public String mobile;
        public int tableId;
        public String sign;

        /**
         * The argument order (userId, wordId, mobile, tableId, sign) differs from the field order,
         * so callers must follow this signature.
         */
        public Params(String userId, int wordId, String mobile, int tableId, String sign) {
            this.wordId = wordId;
            this.userId = userId;
            this.mobile = mobile;
            this.tableId = tableId;
            this.sign = sign;
        }
    }
}
