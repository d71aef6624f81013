/*
 * Asks the server to clear handwriting for one table, user and word with a JSON request to
 * "clearHandWriting". The reply carries a code, a message and a string payload, and Data.toString
 * prints all three.
 */
package com.dalrivan.basewrite.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

//pro 清除手写笔迹数据
public class ProReqStrokeClear extends BaseRequest<ProReqStrokeClear.Params, ProReqStrokeClear.Data> {
    public ProReqStrokeClear(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<ProReqStrokeClear.Data> getType() {
        return new TypeReference<ProReqStrokeClear.Data>() {
        };
    }

    /**
     * Full form. The one-argument constructor passes null here for both the callback and the
     * dialog.
     */
    public ProReqStrokeClear(Params params, BaseResponse<ProReqStrokeClear.Data> response, Dialog progress) {
        super("v1.1", "clearHandWriting", BodyType.JSON, params, response, progress);
    }

    public static class Data extends BaseData {
        public int code;
        public String message;
        public String data;

        @Override
        public String toString() {
            return "Data{code=" + code + ", message='" + message + '\'' + ", data='" + data + '\'' + '}';
        }
    }

    public static class Params extends BaseParams {
        public int tableId;
        public int userId;

        public int wordId;


        /**
         * The constructor never assigns sign, so it stays null unless a caller sets the public
         * field before sending.
         */
        public String sign;

        /**
         * Argument order matches the field order: tableId, userId, wordId.
         */
        public Params(int tableId, int userId, int wordId) {
            this.tableId = tableId;
            this.userId = userId;
            this.wordId = wordId;
        }
    }
}
