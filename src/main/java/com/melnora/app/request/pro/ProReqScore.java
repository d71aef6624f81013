/*
 * Describes the scoring request. Params gathers the score and book types; the table, user, word,
 * lesson, content and component ids; recognition results, uploaded handwriting, text, page and a
 * commit flag. It is sent as JSON to score/doScore/v2 under version v1.1. Every Params constructor
 * also reads the screen offsets and app version from BaseApplication when it runs, so those values
 * reflect the moment the object is built. The reply is parsed into Data, a list of Socket entries.
 */
package com.melnora.app.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.BaseApplication;
import com.zenlenix.net.bean.Socket;
import com.melnora.app.request.HandWritingUpload;
import com.melnora.app.request.RecognitionVo;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ProReqScore extends BaseRequest<ProReqScore.Params, ProReqScore.Data> implements Serializable {

    public ProReqScore(Params params) {
        // This is the only public way to build the request; callback and dialog are always null
        // here because the three-argument constructor is private.
        this(params, null, null);
    }

    private ProReqScore(Params params, BaseResponse<Data> callback, Dialog dialog) {
        super("v1.1", "score/doScore/v2", BodyType.JSON, params, callback, dialog);
    }

    @Override
    public TypeReference<Data> getType() {
        // Anonymous subclass so fastjson keeps the Data type argument at runtime.
        return new TypeReference<Data>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        /**
         * Negated screen offset along x, set by each constructor; an application offset of 12 is
         * sent as -12.
         */
        public float offsetX;
        public float offsetY;
        /**
         * Filled from the app version at construction, not passed by callers.
         */
        public String doScoreVersion;//版本号


        public String scoreType;
        public String bookType;
        public int tableId;
        public int userId;
        public int wordId;
        public int lessonId;
        public int contentId;
        public int componentsId;
        public List<RecognitionVo> recognitionVoList;
        public List<HandWritingUpload> handWritingUploadVoList;
        public String text;
        public int pageId;
        public String sign;
        /**
         * Boxed Boolean, so callers may pass null as well as true or false.
         */
        public Boolean doCommit;


        /**
         * Note the parameter order: contentId comes before lessonId, unlike the field
         * declarations. Swapping the two arguments silently sends each value in the other field.
         */
        public Params(String scoreType,
                      String bookType,
                      int tableId,
                      int userId,
                      int wordId,
                      int contentId,
                      int lessonId,
                      int componentsId,
                      List<RecognitionVo> recognitionVoList,
                      List<HandWritingUpload> handWritingUploadVoList,
                      String text,
                      int pageId, Boolean doCommit
        ) {
            this.tableId = tableId;
            this.bookType = bookType;
            this.scoreType = scoreType;
            this.userId = userId;
            this.wordId = wordId;
            this.lessonId = lessonId;
            this.contentId = contentId;
            this.componentsId = componentsId;
            this.recognitionVoList = recognitionVoList;
            this.handWritingUploadVoList = handWritingUploadVoList;
            this.pageId = pageId;
            this.text = text;
            this.sign = "sign";
            this.doCommit=doCommit;
            // Offsets are read from BaseApplication now and negated; a later change to the screen
            // offset does not update a Params that is already built.
            offsetX= -BaseApplication.Companion.getScreenOffsetX();
            offsetY=-BaseApplication.Companion.getScreenOffsetY();
            doScoreVersion=BaseApplication.Companion.getAppVersion();

        }

        /** The dalrivan write screens' form: no bookType, which is then sent as null. */
        public Params(String scoreType, int tableId, int userId, int wordId, int contentId, int lessonId, int componentsId,
                      List<RecognitionVo> recognitionVoList, List<HandWritingUpload> handWritingUploadVoList, String text,
                      int pageId, Boolean doCommit) {
            // Forwards contentId before lessonId, matching the full constructor's order.
            this(scoreType, null, tableId, userId, wordId, contentId, lessonId, componentsId, recognitionVoList,
                    handWritingUploadVoList, text, pageId, doCommit);
        }

        /**
         * Form without lesson and content ids: both are stored as -1, and the rest mirrors the
         * full constructor, including the offsets and version read from BaseApplication.
         */
        public Params(String scoreType,
               String bookType,
               int tableId,
               int userId,
               int wordId,
               int componentsId,
               List<RecognitionVo> recognitionVoList,
               List<HandWritingUpload> handWritingUploadVoList,
               String text,
               int pageId, Boolean doCommit
        ) {
            this.tableId = tableId;
            this.bookType = bookType;
            this.scoreType = scoreType;
            this.userId = userId;
            this.wordId = wordId;
            this.lessonId = -1;
            this.contentId = -1;
            this.componentsId = componentsId;
            this.recognitionVoList = recognitionVoList;
            this.handWritingUploadVoList = handWritingUploadVoList;
            this.pageId = pageId;
            this.text = text;
            this.sign = "sign";
            this.doCommit=doCommit;
            offsetX= -BaseApplication.Companion.getScreenOffsetX();
            offsetY=-BaseApplication.Companion.getScreenOffsetY();
            doScoreVersion=BaseApplication.Companion.getAppVersion();
        }

    }

    public static class Data extends BaseData implements Serializable {
        public String message;
        public List<Socket> data;
    }
}
