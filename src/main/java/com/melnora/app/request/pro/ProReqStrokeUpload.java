/*
 * Describes the request that uploads handwriting for a table, word, component and page. Params is
 * sent as JSON to uploadWriting under version v1.1, and the reply is parsed as a plain BaseData.
 * The constructor decides whether the handwriting travels as is in handwriting or in handwritingC.
 */
package com.melnora.app.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;
import com.melnora.app.utils.GzipUtils;

import java.io.Serializable;

public class ProReqStrokeUpload extends BaseRequest<ProReqStrokeUpload.Params, BaseData> implements Serializable {
    public ProReqStrokeUpload(Params params) {
        this(params, null, null);
    }

    public ProReqStrokeUpload(Params params, BaseResponse<BaseData> callback, Dialog dialog) {
        super("v1.1", "uploadWriting", BodyType.JSON, params, callback, dialog);
    }

    @Override
    public TypeReference<BaseData> getType() {
        // Anonymous subclass so fastjson keeps the BaseData type argument at runtime.
        return new TypeReference<BaseData>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        public int tableId;
        public int userId;
        public int wordId;
        public int componentsId;
        public int pageId;

        public String handwriting;

        public String handwritingC; //压缩的笔迹数据
        public Long timestamp;
        public String type;
        public String sign;

        public Params(int tableId, int userId, int wordId, int componentsId, int pageId, String handwriting, Long timestamp, String type) {
            this.tableId = tableId;
            this.userId = userId;
            this.componentsId = componentsId;
            this.pageId = pageId;
            this.handwriting = "";

            // When GzipUtils.compress returns an empty string, the raw text goes in handwriting
            // and handwritingC stays null. Otherwise handwriting is blanked and only handwritingC
            // carries the writing.
            String compress = GzipUtils.compress(handwriting);
            if (compress.isEmpty()) {
                this.handwriting = handwriting;
            } else {
                this.handwriting = "";
                this.handwritingC = compress;
            }
            this.wordId = wordId;
            this.timestamp = timestamp;
            this.type = type;
        }
    }
}
