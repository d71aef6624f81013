/*
 * Sends the clearHandWriting call under version v1.0 as a JSON body built from Params (table, user
 * and signature). The reply is parsed into Data, which holds a code, a message and a string
 * payload.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

public class ReqStrokeClear extends BaseRequest<ReqStrokeClear.Params, ReqStrokeClear.Data> {

    public ReqStrokeClear(Params params) {
        // With no listener and no dialog, an enqueued call still runs, but its result reaches no
        // callback. Use requestAsync to get the parsed Data back.
        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        // The anonymous subclass keeps the generic Data type so fastjson can rebuild the concrete
        // class at runtime.
        return new TypeReference<Data>() {
        };
    }

    public ReqStrokeClear(Params params, BaseResponse<Data> listener, Dialog dialog) {
        super("v1.0", "clearHandWriting", BodyType.JSON, params, listener, dialog);
    }

    public static class Params extends BaseParams {

        public int tableId;

        public int userId;

        public String sign;

        public Params(int userId, int tableId, int id, String  sign) {
            this.userId = userId;
            this.tableId = tableId;
            this.sign = sign;
        }
    }

    public static class Data extends BaseData {

        public int code;
        public String message;
        public String data;

        @Override
        public String toString() {
            return "Data{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

}
