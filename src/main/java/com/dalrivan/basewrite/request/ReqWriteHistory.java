/*
 * Fetches a table's written history through the getTableHw JSON call. The reply arrives as a
 * nested list of ModelEssayStoke entries in Data.data.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.util.List;

public class ReqWriteHistory extends BaseRequest<ReqWriteHistory.Params, ReqWriteHistory.Data> {

    public ReqWriteHistory(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqWriteHistory(Params params, BaseResponse<Data> listener, Dialog dialog) {
        super("v1.0", "getTableHw", BodyType.JSON, params, listener, dialog);
    }

    /**
     * Pass-through override of the preprocessing hook; a subclass-specific change to the parsed
     * history would go here.
     */
    @Override
    public Data preProcessData(Params params, Data data) {
        return super.preProcessData(params, data);
    }

    public static class Params extends BaseParams {

        public int tableId;

        /**
         * Unlike the other request Params, userId is a String here.
         */
        public String userId;

        public String sign;

        public Params(int tableId, String userId, String sign) {
            this.sign = sign;
            this.tableId = tableId;
            this.userId = userId;
        }
    }

    public static class Data extends BaseData {
        public List<List<ModelEssayStoke>> data;

        @Override
        public String toString() {
            // BaseData defines no toString, so this yields Object's default class-name-and-hash
            // form, not the list contents.
            return super.toString();
        }
    }

}
