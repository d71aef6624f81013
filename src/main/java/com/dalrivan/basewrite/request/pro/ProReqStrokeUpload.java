/*
 * Uploads a handwriting string for one table, user, word, component and page as JSON to
 * "uploadWriting", together with a timestamp and a sign; the reply is read as plain BaseData. The
 * Params constructor gzips the handwriting. When compression yields text, the result goes in
 * handwritingC and handwriting is sent empty; otherwise the raw string goes in handwriting.
 */
package com.dalrivan.basewrite.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;
import com.dalrivan.basewrite.utils.GzipUtils;

//pro 上报

public class ProReqStrokeUpload extends BaseRequest<ProReqStrokeUpload.Params
        , BaseData> {

    public ProReqStrokeUpload(Params params) {
        this(params, null, null);
    }


    @Override
    public TypeReference<BaseData> getType() {
        return new TypeReference<BaseData>() {
        };
    }

    public ProReqStrokeUpload(Params params, BaseResponse<BaseData> response, Dialog progress) {
        super("v1.1", "uploadWriting", BodyType.JSON, params, response, progress);
    }

    public static class Params extends BaseParams {
        public int tableId;
        public int userId;

        public int componentsId;
        public int pageId;

        public String handwriting;
        /**
         * Assigned only when compression returns a non-empty string; otherwise it stays null.
         */
        public String handwritingC;

        public int wordId;
        /**
         * Boxed Long, so a null timestamp is accepted and stored as is.
         */
        public Long timestamp;
        public String sign;


        public Params(int tableId, int userId, int wordId, int componentsId, int pageId, String handwriting, Long timestamp, String sign) {
            this.tableId = tableId;
            this.userId = userId;
            this.componentsId = componentsId;
            this.pageId = pageId;

            this.handwriting = "";
            // compress must return a non-null String, because isEmpty is called on it directly. An
            // empty result sends the raw handwriting instead.
            String compress = GzipUtils.compress(handwriting);
            if (compress.isEmpty()) {
                this.handwriting = handwriting;
            } else {
                // Blanking handwriting leaves exactly one of the two fields carrying the stroke
                // data.
                this.handwriting = "";
                this.handwritingC = compress;
            }

            this.sign = sign;
            this.wordId = wordId;
            this.timestamp = timestamp;
        }
    }
}
