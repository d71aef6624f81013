/*
 * Requests getModelEssay from API version v1.0 with a JSON body and deserializes the reply into
 * Data. Its data field is a ModelEssay carrying the original strokes, the component and the user
 * strokes. preProcessData hands the reply back as received.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

/**
 * getModelEssay
 */
public class ReqGetModelEssay extends BaseRequest<ReqGetModelEssay.Params, ReqGetModelEssay.Data> {

    public ReqGetModelEssay(Params params) {

        // Both response and dialog are passed on as null.
        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqGetModelEssay(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.0", "getModelEssay", BodyType.JSON, params, response, dialog);
    }

    @Override
    public Data preProcessData(Params params, Data data) {

        // A null reply is returned as null; otherwise the same Data object goes back unchanged.
        if (data == null)
            return data;

        ModelEssay eassy = data.data;
        if (eassy != null) {
            String essay = "preProcessData  modelEssay: " + eassy;
            String hwList = "preProcessData hwList: " + (eassy.hwList == null ? 0 : eassy.hwList.size());

        }

        return data;
    }

    public static class Params extends BaseParams {

        public int tableId;
        public String userId;
        public int componentsId;

        public String sign;

        /**
         * Leaves userId null and componentsId 0; the four-argument form also sets them.
         */
        public Params(int tableId, String sign) {
            this.tableId = tableId;
            this.sign = sign;
        }

        /**
         * Takes userId first, then tableId and componentsId, whereas the two-argument form puts
         * tableId first.
         */
        public Params(String userId, int tableId, int componentsId, String sign) {
            this.userId = userId;
            this.tableId = tableId;
            this.componentsId = componentsId;
            this.sign = sign;
        }
    }

    public static class Data extends BaseData {


        public ModelEssay data;

        @Override
        public String toString() {
            return "Data{" +
                    "data=" + data +
                    '}';
        }
    }

}
