/*
 * Describes the request that fetches a table's handwriting history for a word and user. Params is
 * sent as JSON to getTableHw under version v1.1, and the reply is parsed into Data, whose data
 * field is a list of lists of ModelEssayStoke entries.
 */
package com.melnora.app.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.melnora.app.request.ModelEssayStoke;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ProReqWriteHistory extends BaseRequest<ProReqWriteHistory.Params, ProReqWriteHistory.Data> implements Serializable {

    public ProReqWriteHistory(Params params) {
        this(params, null, null);
    }

    public ProReqWriteHistory(Params params, BaseResponse<Data> callback, Dialog dialog) {
        super("v1.1", "getTableHw", BodyType.JSON, params, callback, dialog);
    }


    @Override
    public TypeReference<Data> getType() {
        // Anonymous subclass so fastjson keeps the nested Data type at runtime.
        return new TypeReference<Data>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        public int tableId;
        public int wordId;
        /**
         * Unlike tableId and wordId, userId is a String here.
         */
        public String userId;
        public String sign;

        public Params(int tableId, int wordId, String userId) {
            this.tableId = tableId;
            this.wordId = wordId;
            this.userId = userId;
        }

    }

    public static class Data extends BaseData implements Serializable {
        public List<List<ModelEssayStoke>> data;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    @Override
    public Data preProcessData(Params mParams, Data data) {
        // The reply, null included, is returned unchanged.
        return data;
    }
}
