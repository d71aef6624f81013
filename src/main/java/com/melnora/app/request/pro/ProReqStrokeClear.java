/*
 * Describes the request that clears stored handwriting for a table, user and word. Params is sent
 * as JSON to clearHandWriting under version v1.1, and the reply is parsed into Data, which carries
 * a code, a message and a data string.
 */
package com.melnora.app.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.io.Serializable;

public class ProReqStrokeClear extends BaseRequest<ProReqStrokeClear.Params, ProReqStrokeClear.Data> implements Serializable {
    public ProReqStrokeClear(Params params) {
        // Passes null for both the callback and the dialog.
        this(params, null, null);
    }

    public ProReqStrokeClear(Params params, BaseResponse<Data> callback, Dialog dialog) {
        super("v1.1", "clearHandWriting", BodyType.JSON, params, callback, dialog);
    }

    @Override
    public TypeReference<Data> getType() {
        // Anonymous subclass so fastjson can see the Data type argument at runtime.
        return new TypeReference<Data>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        public String sign;
        public int tableId;
        public int userId;
        public int wordId;

        public Params(int tableId, int userId, int wordId) {
            this.tableId = tableId;
            this.userId = userId;
            this.wordId = wordId;
        }
    }

    public static class Data extends BaseData implements Serializable {

        public int code;
        public String message;
        public String data;

        @Override
        public String toString() {
            // Lists only this class's own fields, not those inherited from BaseData.
            return "Data{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

}
