/*
 * Fetches stored scores for one word and reads back a list of Socket entries. The request uses
 * body type PARAM, and its path carries wordId, userId and tableId as a query string. Params also
 * captures negated offsets from BaseApplication.q at construction, as the doScore request does.
 */
package com.dalrivan.basewrite.request.pro;

import android.app.Dialog;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.BaseApplication;
import com.dalrivan.basewrite.request.Socket;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;
import com.dalrivan.basewrite.request.core.BaseResponse;

import java.util.List;

public class ProReqScoreTable extends BaseRequest<ProReqScoreTable.Params, ProReqScoreTable.Data> {

    public ProReqScoreTable(Params params) {
        this(params, null, null);
    }

    @Override
    public TypeReference<ProReqScoreTable.Data> getType() {
        return new TypeReference<ProReqScoreTable.Data>() {
        };
    }

    /**
     * The query is built from params before super is called, so params must be non-null or a
     * NullPointerException is thrown. For example, wordId 12, userId 3 and tableId 7 give
     * "score/word?wordId=12&userId=3&tableId=7". The values are ints, so they need no URL
     * escaping.
     */
    public ProReqScoreTable(Params params, BaseResponse<ProReqScoreTable.Data> response, Dialog progress) {
        super("v1.1", "score/word?wordId=" + params.wordId + "&userId=" + params.userId + "&tableId=" + params.tableId, BodyType.PARAM, params, response, progress);
    }


    @Override
    public ProReqScoreTable.Data preProcessData(ProReqScoreTable.Params params, ProReqScoreTable.Data data) {
        return data;
    }

    public static class Data extends BaseData {
        public List<Socket> data;
    }

    public static class Params extends BaseParams {
        public int tableId;
        public int userId;
        public int wordId;
        public float offsetX;
        public float offsetY;

        /**
         * Arguments come in the order wordId, tableId, userId, unlike the field order. All three
         * are int, so mixing them up still compiles.
         */
        public Params(int wordId,
                      int tableId,
                      int userId) {
            this.tableId = tableId;
            this.userId = userId;
            this.wordId = wordId;
            this.offsetX = -BaseApplication.q.p();
            this.offsetY = -BaseApplication.q.q();
        }
    }
}
