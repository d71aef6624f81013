/*
 * Uploads a page component's strokes through the uploadWriting JSON call, and takes a plain
 * BaseData reply. The constructor compresses the stroke string and decides which of two fields
 * carries it, so exactly one of handwriting and handwritingC holds data.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;
import com.dalrivan.basewrite.utils.GzipUtils;

public class ReqStrokeUploadNew extends BaseRequest<ReqStrokeUploadNew.Params, BaseData> {

    public ReqStrokeUploadNew(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<BaseData> getType() {
        return new TypeReference<BaseData>() {
        };
    }

    public ReqStrokeUploadNew(Params params, BaseResponse<BaseData> listener, Dialog dialog) {
        super("v1.0", "uploadWriting", BodyType.JSON, params, listener, dialog);
    }

    public static class Params extends BaseParams {

        public int tableId;
        public int pageId;
        public int componentsId;
        public int userId;
        public String handwriting;
        public String handwritingC;
        public String sign;
        public Long timestamp;

        /**
         * The argument order differs from the field order, with componentsId before pageId and
         * timestamp before sign.
         */
        public Params(int userId, int tableId, int componentsId, int pageId, String handwriting, Long timestamp, String sign) {
            this.userId = userId;
            this.componentsId = componentsId;
            this.pageId = pageId;
            this.handwriting = "";
            // 压缩成功时只传压缩后的笔画数据，否则传原始数据
            String callBackGzip = GzipUtils.compress(handwriting);
            // Following the comment above, an empty compress result counts as failure. Then
            // handwriting carries the raw strokes and handwritingC stays null; otherwise
            // handwritingC carries the compressed form and handwriting is an empty string.
            if(callBackGzip.isEmpty()){
                this.handwriting = handwriting;
            }else {
                this.handwritingC = callBackGzip;
                this.handwriting = "";
            }
            this.sign =sign;
            this.tableId = tableId;
            this.timestamp = timestamp;
        }
    }
}
