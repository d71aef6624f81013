/*
 * Describes the request that fetches a model essay for a user, table, word and component. Params
 * is sent as JSON to getModelEssay under version v1.1, and the reply is parsed into Data, whose
 * data field holds a ModelEssay. Callers can supply a response callback and a dialog, or use the
 * one-argument constructor, which passes null for both.
 */
package com.melnora.app.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.melnora.app.request.ModelEssay;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.io.Serializable;

public class ProReqGetModelEssay extends BaseRequest<ProReqGetModelEssay.Params, ProReqGetModelEssay.Data> implements Serializable {
    public ProReqGetModelEssay(Params params) {
        this(params, null, null);
    }

    public ProReqGetModelEssay(Params params, BaseResponse<Data> callback, Dialog dialog) {
        super("v1.1", "getModelEssay", BaseRequest.BodyType.JSON, params, callback, dialog);
    }

    @Override
    public TypeReference<Data> getType() {
        // Anonymous subclass keeps the Data type argument visible to fastjson at runtime, so
        // replies parse into Data rather than a generic map.
        return new TypeReference<Data>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        public String userId;
        public int tableId;
        public int wordId;
        public int componentsId;
        public String sign;

        public Params(String userId, int tableId, int wordId, int componentsId) {
            this.userId = userId;
            this.wordId = wordId;
            this.tableId = tableId;
            this.componentsId = componentsId;
        }

        /**
         * Same as the four-argument form, but also fills the modelEssayType field inherited from
         * BaseParams with essayType.
         */
        public Params(String userId, int tableId, int wordId, int componentsId, String essayType) {
            this.userId = userId;
            this.wordId = wordId;
            this.tableId = tableId;
            this.componentsId = componentsId;
            this.modelEssayType = essayType;
        }
    }


    public static class Data extends BaseData implements Serializable {
        public String message;
        public ModelEssay data;
    }

    @Override
    public Data preProcessData(Params mParams, Data data) {
        // Returns the reply unchanged in every case; a null reply returns at once.
        if (data == null) return data;
        ModelEssay modelEssay = data.data;
        if (modelEssay != null){
            String msg = "preProcessData  modelEssay: " + modelEssay;

            String ml  = "preProcessData hwList: " + modelEssay.hwList.size();
        }
        return data;
    }
}
