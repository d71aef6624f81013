/*
 * Describes the request for a word's score on a table. Params holds the word, table and user ids
 * plus the screen offsets and app version captured from BaseApplication. The constructor writes
 * these into the query string of score/word/v2 with body type PARAM, and the reply is parsed into
 * Data, a list of Socket entries.
 */
package com.melnora.app.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.BaseApplication;
import com.zenlenix.net.bean.Socket;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ProReqScoreTable extends BaseRequest<ProReqScoreTable.Params, ProReqScoreTable.Data> implements Serializable {
    public ProReqScoreTable(Params params) {
        this(params, null, null);
    }

    public ProReqScoreTable(Params params, BaseResponse<Data> callback, Dialog dialog) {
        // params must be non-null, since its fields are read to build the path. For example,
        // wordId 5, userId 7 and tableId 3 give a path starting
        // score/word/v2?wordId=5&userId=7&tableId=3, followed by macAddress from BaseParams, the
        // offsets and doScoreVersion.
        super("v1.1", "score/word/v2?wordId=" + params.wordId + "&userId=" + params.userId + "&tableId=" + params.tableId
                + "&macAddress=" + params.macAddress+"&offsetX="+params.offsetX+"&offsetY="+params.offsetY+"&doScoreVersion="+params.doScoreVersion, BodyType.PARAM, params, callback, dialog);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        public float offsetX;
        public float offsetY;
        public String doScoreVersion;//版本号
        public int wordId;
        public int tableId;
        public int userId;

        public Params(int wordId, int tableId, int userId) {
            this.tableId = tableId;
            this.userId = userId;
            this.wordId = wordId;
            // Offsets are negated copies of the application's screen offsets, taken at
            // construction.
            offsetX= -BaseApplication.Companion.getScreenOffsetX();
            offsetY=-BaseApplication.Companion.getScreenOffsetY();
            doScoreVersion=BaseApplication.Companion.getAppVersion();
        }
    }

    public static class Data extends BaseData implements Serializable {
        public List<Socket> data;
    }

    @Override
    public Data preProcessData(Params mParams, Data data) {
        return data;
    }

}
