/*
 * Describes one score-table request. The constructor puts tableId and userId into the path and
 * hands the whole Params object to BaseRequest with BodyType.PARAM. getType tells fastjson to
 * parse the reply into Data, and preProcessData passes that reply on unchanged.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.zenlenix.net.bean.Socket;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.util.List;

public class ReqScoreTable extends BaseRequest<ReqScoreTable.Params, ReqScoreTable.Data> {

    public ReqScoreTable(Params param) {
        this(param, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        // The anonymous subclass keeps the generic argument Data at runtime, so fastjson can build
        // a Data object from the reply.
        return new TypeReference<Data>() {
        };
    }

    public ReqScoreTable(Params param, BaseResponse<Data> callback, Dialog progressDialog) {
        // For Params(3, 7, 1) the path is score/table?tableId=3&userId=7; pageId and sign do not
        // appear in it.
        super("v1.0",
                "score/table?tableId=" + param.tableId + "&userId=" + param.userId, BodyType.PARAM, param, callback, progressDialog);
    }


    @Override
    public Data preProcessData(Params param, Data responseObject) {
        return responseObject;
    }

    public static class Params extends BaseParams {
        public int tableId;
        public int pageId;
        public int userId;
        public String sign;

        public Params(int tableId, int userId, int pageId) {
            this.userId = userId;
            this.tableId = tableId;
            this.pageId = pageId;
            this.sign = "sign";
        }
    }

    public static class Data extends BaseData {
        public List<Socket> data;
    }

}
