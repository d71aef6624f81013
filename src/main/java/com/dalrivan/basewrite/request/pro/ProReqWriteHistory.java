/*
 * Fetches earlier handwriting for one table and word as a JSON request to "getTableHw". The
 * reply's data is a list of lists of ModelEssayStoke. Unlike the scoring and clearing requests,
 * Params takes userId as a String and carries a caller-supplied sign.
 */
package com.dalrivan.basewrite.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.ModelEssayStoke;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.util.List;

//获取历史上的手写笔迹列表
public class ProReqWriteHistory extends BaseRequest<ProReqWriteHistory.Params, ProReqWriteHistory.Data> {

    public ProReqWriteHistory(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<ProReqWriteHistory.Data> getType() {
        return new TypeReference<ProReqWriteHistory.Data>() {
        };
    }

    public ProReqWriteHistory(Params params, BaseResponse<ProReqWriteHistory.Data> response, Dialog progress) {
        super("v1.1", "getTableHw", BodyType.JSON, params, response, progress);
    }


    /**
     * Returns the reply unchanged, null included.
     */
    @Override
    public ProReqWriteHistory.Data preProcessData(ProReqWriteHistory.Params params, ProReqWriteHistory.Data data) {
        return data;
    }

    public static class Data extends BaseData {
        public List<List<ModelEssayStoke>> data;

        /**
         * Returns whatever the inherited toString produces; the data field is not added to the
         * text here.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static class Params extends BaseParams {
        public int tableId;

        public String sign;
        public int wordId;
        public String userId;

        /**
         * Argument order is tableId, wordId, userId, sign. The two ints come first, so swapping
         * tableId and wordId still compiles.
         */
        public Params(int tableId, int wordId, String userId, String sign) {
            this.tableId = tableId;
            this.sign = sign;
            this.wordId = wordId;
            this.userId = userId;
        }
    }
}
