/*
 * Upload payload pairing one component id with a list of handwriting entries, each holding two
 * handwriting strings and a boxed timestamp that may be null.
 */
package com.melnora.app.request;

import java.util.List;

public class HandWritingUpload {
    public int componentsId;
    public List<HandWrite> handWritingVoList;
    public static class HandWrite {
        public String handwriting;
        public String handwritingC;
        public Long timestamp;
    }
}
