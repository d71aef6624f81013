/*
 * Builds the v1.1 request for customer/page/info, with the customer page id carried in the query
 * string and an empty Params type. getType hands the parser a TypeReference so the reply is read
 * into Data, whose data field is a Response. preProcessData returns the parsed Data unchanged.
 */
package com.dalrivan.basewrite.request.offline;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

/**
 * <p>customer/page/info 1.1
 */
public class ReqOfflineDetail extends BaseRequest<ReqOfflineDetail.Params, ReqOfflineDetail.Data> {

    @Override
    public TypeReference<Data> getType() {
        // An anonymous subclass keeps the generic argument Data available at runtime, which a
        // plain class literal would lose.
        return new TypeReference<Data>() {
        };
    }

    public ReqOfflineDetail(int customerPageId) {
        // The id is appended as is, so 42 gives customer/page/info?customerPageId=42.
        super("v1.1", "customer/page/info?customerPageId=" + customerPageId, BodyType.PARAM, null, null, null);
    }

    public static class Params extends BaseParams{
    }

    @Override
    public Data preProcessData(Params params, Data data) {
        return data;
    }

    public static class Data extends BaseData {
        public int code;
        public Response data;
        public String message;
    }

    public static class Response{
        public int id;//id
        public int userId;
        public String name;//"名称"
        public String image;//"图片"
        public String isNeedDoScore;//0不需要, 1需要
        public String lastWriteTime;//"最后一次"
        public String firstWriteTime;//首次
        public String type;
        public int pageId;//"页面id"

        public boolean needScore(){
            // Only the exact string "1" counts as needing a score, so "0", null or any other value
            // gives false.
            return "1".equals(isNeedDoScore);
        }
    }
}
