/*
 * Describes one JSON request to the "uploadWriting/offline" path: Params carries a user id, page
 * id, an image string and a list of offline handwriting records, and the reply is read into Data,
 * which holds a code, a message and a string payload.
 */
package com.dalrivan.basewrite.request.offline;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.OffLineHandWriting;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

import java.util.List;

public class ReqUploadOffline extends BaseRequest<ReqUploadOffline.Params, ReqUploadOffline.Data> {


    /**
     * This is the only constructor, and it passes null for both the response callback and the
     * progress dialog, so neither can be attached through this class.
     */
    public ReqUploadOffline(Params params) {
        super("v1.1", "uploadWriting/offline", BodyType.JSON, params, null, null);
    }

    /**
     * The anonymous TypeReference subclass keeps the generic Data type available at runtime, which
     * fastjson needs in order to build a Data object.
     */
    @Override
    public TypeReference<ReqUploadOffline.Data> getType() {
        return new TypeReference<ReqUploadOffline.Data>() {
        };
    }

    /**
     * Returns the reply object exactly as received, null included.
     */
    @Override
    public ReqUploadOffline.Data preProcessData(ReqUploadOffline.Params params, ReqUploadOffline.Data data) {
        return data;
    }


    public static class Params extends BaseParams {
        public int userId;
        public String image;
        public int pageId;
        public List<OffLineHandWriting> handWritings;

        public Params(int userId, String image, int pageId, List<OffLineHandWriting> handWritings) {
            this.userId = userId;
            this.image = image;
            this.pageId = pageId;
            this.handWritings = handWritings;
        }
    }


    public static class Data extends BaseData {
        public int code;
        public String data;
        public String message;
    }

}
