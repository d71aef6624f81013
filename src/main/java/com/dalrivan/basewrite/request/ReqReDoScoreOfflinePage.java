/*
 * Asks for a word on an offline customer page to be scored again, sending every value as a query
 * string on the v1.1 customer/page/doScore/word path. The reply's ResData links table, component,
 * page and word ids to a word result and a score result.
 */
package com.dalrivan.basewrite.request;

import com.alibaba.fastjson.TypeReference;
import com.zenlenix.BaseApplication;
import com.zenlenix.net.bean.MyWorksDetail;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

public class ReqReDoScoreOfflinePage extends BaseRequest<ReqReDoScoreOfflinePage.Params, ReqReDoScoreOfflinePage.Data>{

    /**
     * Every field of params is read here, so params must not be null. The same object is also
     * passed on as the request's params.
     */
    public ReqReDoScoreOfflinePage(Params params) {
        // Parameters are joined in the order word, componentId, customerPageId, tableId, offsetX,
        // offsetY; a Float offset prints in Java's default form, so -3.5 becomes offsetX=-3.5.
        super("v1.1", "customer/page/doScore/word?word="+params.word+"&componentId="+params.componentId+"&customerPageId="+params.customerPageId+"&tableId="+params.tableId+"&offsetX="+params.offsetX+"&offsetY="+params.offsetY, BodyType.PARAM, params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public static class Data extends BaseData {
        public int code;
        public String message;
        public ResData data;

        public  static  class  ResData{
            public int id;
            public int tableId;
            public int componentId;
            public int customerPageId;
            public int wordId;
            public MyWorksDetail.WordItem wordRes;
            public MyWorksDetail.ScoreItem wordScoreRes;
        }

    }

    public static class Params extends BaseParams {
        public  String  word;

        public int componentId;
        public int customerPageId;
        public int tableId;

        public Float offsetX;
        public Float offsetY;

        public Params(String word,int componentId, int customerPageId, int tableId) {
            this.word = word;

            this.componentId = componentId;
            this.customerPageId = customerPageId;
            this.tableId = tableId;
            // Offsets are read from the application-wide offset provider when Params is built, and
            // are negated: a provider x offset of 3.5 is stored as -3.5. Later changes to the
            // provider do not reach an existing Params.
            this.offsetX = -BaseApplication.offsetProvider.getOffsetX();
            this.offsetY = -BaseApplication.offsetProvider.getOffsetY();

        }


    }
}
