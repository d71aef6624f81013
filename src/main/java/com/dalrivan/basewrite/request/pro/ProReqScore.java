/*
 * Requests scoring of handwriting as a JSON request to "score/doScore" and reads back a list of
 * Socket entries. Params bundles the table, user, word, lesson, content, component and page ids
 * with recognition results, uploaded handwriting, text and a commit flag. Each Params also stores
 * two offsets taken from BaseApplication.q when it is constructed. Values that change in q
 * afterwards do not reach a request that was already built.
 */
package com.dalrivan.basewrite.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.BaseApplication;
import com.dalrivan.basewrite.request.HandWritingUpload;
import com.dalrivan.basewrite.request.RecognitionVo;
import com.dalrivan.basewrite.request.Socket;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.util.List;

public class ProReqScore extends BaseRequest<ProReqScore.Params, ProReqScore.Data> {

    /**
     * Short form with no response callback and no progress dialog.
     */
    public ProReqScore(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<ProReqScore.Data> getType() {
        return new TypeReference<ProReqScore.Data>() {
        };
    }

    public ProReqScore(Params params, BaseResponse<ProReqScore.Data> response, Dialog progress) {
        super("v1.1", "score/doScore", BodyType.JSON, params, response, progress);
    }


    public static class Data extends BaseData {
        public List<Socket> data;
    }

    public static class Params extends BaseParams {
        public int tableId;
        public String scoreType;
        public int userId;
        public int wordId;
        public int lessonId;
        public int contentId;
        public int componentsId;
        public List<RecognitionVo> recognitionVoList;
        public List<HandWritingUpload> handWritingUploadVoList;
        public int pageId;
        public String text;
        public String sign;
        /**
         * Boxed Boolean, so the flag may be null as well as true or false.
         */
        public Boolean doCommit;
        public float offsetX;
        public float offsetY;

        /**
         * The order is scoreType, tableId, userId, wordId, contentId, lessonId, componentsId, and
         * contentId comes before lessonId even though the fields list them the other way round.
         * All of these ids are int, so a swapped pair is not caught by the compiler.
         */
        public Params(String scoreType,
                      int tableId,
                      int userId, int wordId,
                      int contentId,
                      int lessonId,
                      int componentsId,
                      List<RecognitionVo> recognitionVoList,
                      List<HandWritingUpload> handWritingUploadVoList,
                      String text,
                      int pageId,
                      Boolean doCommit) {
            this.tableId = tableId;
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
            // sign is always the fixed literal "sign" here; the constructor takes no sign
            // argument.
            this.sign = "sign";
            this.doCommit = doCommit;
            // Offsets are stored negated: if q.p() returns 12.5, offsetX becomes -12.5. The same
            // rule applies to offsetY with q.q().
            this.offsetX = -BaseApplication.q.p();
            this.offsetY = -BaseApplication.q.q();
        }
    }
}
