/*
 * Describes the request that uploads handwriting recorded offline. Params carries the user, the
 * page, a type string and the list of offline handwriting records. It is sent as a JSON body to
 * the uploadWriting/offline endpoint under version v1.1. The server reply is parsed by fastjson
 * into Data, and preProcessData hands it back unchanged.
 */
package com.melnora.app.request.offline;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.net.request.OffLineHandWriting;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

import java.io.Serializable;
import java.util.List;

/**
 * Des:     上传离线笔迹
 */

public class ReqUploadOffline extends BaseRequest<ReqUploadOffline.Params, ReqUploadOffline.Data> implements Serializable {
    @Override
    public TypeReference<Data> getType() {
        // The empty braces create an anonymous subclass, so fastjson can read the Data type
        // argument at runtime despite erasure; the parsed reply takes this type.
        return new TypeReference<Data>() {
        };
    }

    public ReqUploadOffline(Params params) {
        // No callback or dialog is passed, so this request carries only the version, endpoint,
        // body type and params.
        super("v1.1", "uploadWriting/offline", BodyType.JSON, params, null, null);
    }

    public static class Params extends BaseParams implements Serializable {
        public int userId;
        public int pageId;
        public List<OffLineHandWriting> handWritings;
        public String type;

        public Params(int userId, int pageId, String type, List<OffLineHandWriting> handWritings) {
            this.userId = userId;
            this.pageId = pageId;
            this.type = type;
            this.handWritings = handWritings;
        }

        @Override
        public String toString() {
            // Also prints the token, modelEssayType and macAddress fields inherited from
            // BaseParams next to this class's own fields; the handWritings list is rendered
            // through its own toString.
            return "Params{" +
                    "token='" + token + '\'' +
                    ", modelEssayType='" + modelEssayType + '\'' +
                    ", macAddress='" + macAddress + '\'' +
                    ", userId=" + userId +
                    ", pageId=" + pageId +
                    ", handWritings=" + handWritings +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public static class Data extends BaseData implements Serializable {
        public int code;
        public String message;
        public String data;

        @Override
        public String toString() {
            // Starts with return_code and return_msg inherited from BaseData, then this class's
            // code, message and data.
            return "Data{" +
                    "return_code='" + return_code + '\'' +
                    ", return_msg='" + return_msg + '\'' +
                    ", code=" + code +
                    ", message='" + message + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public Data preProcessData(Params mParams, Data data) {
        // The parsed reply is returned as is, null included.
        return data;
    }

}
