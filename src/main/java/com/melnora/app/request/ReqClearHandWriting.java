package com.melnora.app.request;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

import java.io.Serializable;

/**
 * 清除组件手写笔迹
 */
public class ReqClearHandWriting extends BaseRequest<ReqClearHandWriting.Params, ReqClearHandWriting.Data> implements Serializable {

    /**
     * Builds a v1.1 "clearComponentHandWriting" request whose JSON body comes from Params, with no
     * response callback and no dialog.
     */
    public ReqClearHandWriting(Params params) {
        // Both the response and the dialog arguments are null; unlike ReqClearModelEssay, this
        // class has no constructor that takes them.
        super("v1.1", "clearComponentHandWriting", BodyType.JSON, params, null, null);
    }

    @Override
    public Data preProcessData(Params requestParams, Data data) {
        // Null data yields null and anything else is returned untouched, so this step never alters
        // the reply.
        if (data == null) {
            return null;
        }
        return data;
    }

    @Override
    public TypeReference<Data> getType() {
        // The anonymous subclass keeps Data as a runtime type argument, which fastjson needs to
        // parse the reply into Data.
        return new TypeReference<Data>() {
        };
    }

    /**
     * Reply shape: a numeric code, a message, and a plain string in data.
     */
    public static class Data extends BaseData implements Serializable {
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

    public static class Params extends BaseParams implements Serializable {

        public int componentsId;
        public int tableId;
        public int userId;
        public int wordId;

        /**
         * All four ids are plain ints, so any id not supplied by the caller would still be sent,
         * as 0.
         */
        public Params(int componentsId, int tableId, int userId, int wordId) {
            this.componentsId = componentsId;
            this.tableId = tableId;
            this.userId = userId;
            this.wordId = wordId;
        }
    }
}
