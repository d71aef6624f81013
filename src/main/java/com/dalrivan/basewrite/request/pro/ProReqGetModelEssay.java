/*
 * Fetches a model essay for one word component as a JSON request to "getModelEssay". Params
 * identifies the user, table, word and component and carries a sign string. Data wraps a single
 * ModelEssay, and toString prints it nested inside "Data{...}". preProcessData receives both the
 * params and the reply and hands the same reply object back.
 */
package com.dalrivan.basewrite.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.ModelEssay;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

// 每个练字组件，对应的笔画顺
public class ProReqGetModelEssay extends BaseRequest<ProReqGetModelEssay.Params, ProReqGetModelEssay.Data> {

    /**
     * Short form that delegates to the three-argument constructor with no response callback and no
     * progress dialog.
     */
    public ProReqGetModelEssay(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<ProReqGetModelEssay.Data> getType() {
        return new TypeReference<ProReqGetModelEssay.Data>() {
        };
    }

    public ProReqGetModelEssay(Params params, BaseResponse<ProReqGetModelEssay.Data> response, Dialog progress) {
        super("v1.1", "getModelEssay", BodyType.JSON, params, response, progress);
    }


    /**
     * A null reply is returned at once. Otherwise the same object is returned, but when data.data
     * is set its hwList is dereferenced, so hwList must be non-null in that case.
     */
    @Override
    public ProReqGetModelEssay.Data preProcessData(ProReqGetModelEssay.Params params, ProReqGetModelEssay.Data data) {
        if (data == null) {
            return data;
        }
        ModelEssay modelEssay = data.data;
        if (modelEssay != null) {
            String essay = "preProcessData  modelEssay: " + modelEssay;

            String schemaVoList = "preProcessData hwList: " + modelEssay.hwList.size();
        }

        return data;
    }

    public static class Data extends BaseData {
        public ModelEssay data;

        @Override
        public String toString() {
            return "Data{"
                    + "data=" + data
                    + '}';
        }
    }

    public static class Params extends BaseParams {
        public String userId;
        public int wordId;
        public int tableId;
        public int componentsId;
        public String sign;


        /**
         * Arguments come in the order userId, tableId, wordId, componentsId, which differs from
         * the field order. tableId and wordId are both int, so swapping them still compiles.
         */
        public Params(String userId, int tableId, int wordId, int componentsId, String sign) {
            this.userId = userId;
            this.wordId = wordId;
            this.tableId = tableId;
            this.componentsId = componentsId;
            this.sign = sign;
        }
    }
}
