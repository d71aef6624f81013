/*
 * Builds the v1.1 request that submits an assessment score to customer/page/doScore, with the page
 * id sent as the customerPageId query parameter and an empty Params type. The reply is parsed
 * through getType into Data, and preProcessData passes it through unchanged.
 */
package com.dalrivan.basewrite.request.offline;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

/**
 * <p>提交考核成绩 1.1
 */
public class ReqOfflineDoScore extends BaseRequest<ReqOfflineDoScore.Params, ReqOfflineDoScore.Data> {

    @Override
    public TypeReference<Data> getType() {
        return new TypeReference<Data>() {
        };
    }

    public ReqOfflineDoScore(int pageId) {
        // For example, 7 gives customer/page/doScore?customerPageId=7.
        super("v1.1", "customer/page/doScore?customerPageId=" + pageId, BodyType.PARAM, null, null, null);
    }

    public static class Params extends BaseParams{
    }

    @Override
    public Data preProcessData(Params params, Data data) {
        return data;
    }

    public static class Data extends BaseData {
        public int code;
        /**
         * As a boxed Boolean this stays null when the reply has no data value.
         */
        public Boolean data;
        public String message;
    }

}
