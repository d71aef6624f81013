/*
 * Builds the re-score request for one box. Every value in Params, including the character the user
 * named and the screen offset, is joined into the query string of the path. The reply is parsed
 * into Data, whose ResData carries the box ids, the word record and the new score as a Socket.
 */
package com.melnora.app.request;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.BaseApplication;
import com.zenlenix.net.bean.MyWorksDetail;
import com.zenlenix.net.bean.Socket;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

import java.io.Serializable;

/**
 * Re-scores one box with the character the child says was written (recognition feedback).
 */
public class ReqReDoScoreOfflinePage extends BaseRequest<ReqReDoScoreOfflinePage.Params, ReqReDoScoreOfflinePage.Data> implements Serializable {

    public ReqReDoScoreOfflinePage(Params params) {
        // Values are joined as given, without encoding. For example, componentId 5 and tableId 9
        // appear as "&componentId=5" and "&tableId=9". A null word or wordImage appears as the
        // text "null".
        super("v1.1", "customer/page/doScore/word?word=" + params.word + "&componentId=" + params.componentId
                + "&customerPageId=" + params.customerPageId + "&tableId=" + params.tableId + "&wordId=" + params.wordId
                + "&wordImage=" + params.wordImage + "&offsetX=" + params.offsetX + "&offsetY=" + params.offsetY, BodyType.PARAM, params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        public String word;
        public int componentId;
        public int customerPageId;
        public int tableId;
        public int wordId;
        public String wordImage;
        public float offsetX;
        public float offsetY;

        public Params(String word, int componentId, int customerPageId, int tableId, int wordId, String wordImage, String modelEssayType) {
            this.word = word;
            this.componentId = componentId;
            this.customerPageId = customerPageId;
            this.tableId = tableId;
            this.wordId = wordId;
            this.wordImage = wordImage;
            // modelEssayType is not declared in this Params class, so it is a field inherited from
            // BaseParams.
            this.modelEssayType = modelEssayType;
            // The offsets are the negated screen offsets that BaseApplication holds when Params is
            // built; a screen offset of 12.5 is sent as -12.5.
            offsetX = -BaseApplication.Companion.getScreenOffsetX();
            offsetY = -BaseApplication.Companion.getScreenOffsetY();
        }
    }

    public static class Data extends BaseData implements Serializable {
        public int code;
        public String message;
        public ResData data;

        public static class ResData implements Serializable {
            public int id;
            public int tableId;
            public int componentId;
            public int customerPageId;
            public int wordId;
            public MyWorksDetail.WordItem wordRes;
            public Socket wordScoreRes;
        }
    }
}
