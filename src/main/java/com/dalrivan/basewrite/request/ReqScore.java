/*
 * Submits handwriting for scoring through score/doScore on API version v1.0, with a JSON body
 * built from Params. The body carries recognition results per component, the uploaded handwriting
 * and text, and ids for user, table, lesson, content and page. The reply's data is a list of
 * Socket objects, which preProcessData passes on unchanged.
 */
package com.dalrivan.basewrite.request;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.zenlenix.net.bean.Socket;
import com.melnora.app.request.HandWritingUpload;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.util.List;

public class ReqScore extends BaseRequest<ReqScore.Params, ReqScore.Data> {
    public ReqScore(Params params) {

        // Passes null for the response callback and dialog.
        this(params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqScore(Params params, BaseResponse<Data> response, Dialog dialog) {
        super("v1.0", "score/doScore" , BodyType.JSON, params, response, dialog);
    }

    @Override
    public Data preProcessData(Params params, Data data) {
        return data;
    }

    public static class Params extends BaseParams{
        /**
         * 测评类型
         */
        public String scoreType;
        public int userId;
        public int tableId;
        public int lessonId;//课id
        public int contentId;

        /**
         * 组件id
         */
        public int componentsId;
        public List<RecognitionVo> recognitionVoList;
        public List<HandWritingUpload> handWritingUploadVoList;
        public int pageId;
        public String text;
        public String sign;
        public Boolean doCommit;

        /**
         * The signature takes contentId before lessonId, the reverse of the field order; the body
         * assigns each to its own field, so callers must pass them in signature order.
         */
        public Params(String scoreType, int userId, int tableId, int contentId, int lessonId, int componentsId, List<RecognitionVo> recognitionVoList,
                      List<HandWritingUpload> handWritingUploadVoList, String text,int pageId, Boolean doCommit) {
            this.scoreType = scoreType;
            this.userId = userId;
            this.tableId = tableId;
            this.lessonId = lessonId;
            this.contentId = contentId;
            this.componentsId = componentsId;
            this.recognitionVoList = recognitionVoList;
            this.handWritingUploadVoList = handWritingUploadVoList;
            this.pageId = pageId;
            this.text = text;
            // sign is always the literal string "sign" rather than a value from the caller.
            this.sign = "sign";
            // doCommit is a boxed Boolean and may be null.
            this.doCommit = doCommit;
        }
    }

    public static class Data extends BaseData {
        public List<Socket> data;

    }

}
