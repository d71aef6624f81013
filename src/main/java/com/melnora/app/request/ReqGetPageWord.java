/*
 * Builds the page/word GET request. The four page-address codes of a dot go into the query string
 * of the path. fastjson parses the reply into Data. Its PageWordData gives the course type of the
 * page and lists, for each box, its position, word and model-essay details. The is* helpers
 * compare courseType with fixed strings, so a null or unknown type makes every one of them false.
 */
package com.melnora.app.request;

import com.alibaba.fastjson.TypeReference;
import com.dalrivan.basewrite.request.core.BaseData;
import com.dalrivan.basewrite.request.core.BaseParams;
import com.dalrivan.basewrite.request.core.BaseRequest;

import java.io.Serializable;
import java.util.List;

/**
 * Which course and words are printed on a dotted page, looked up by the page address of a dot
 * (codeP = pageId, codeN = bookId, codeO = ownerId, codeS = sectionId).
 */
public class ReqGetPageWord extends BaseRequest<ReqGetPageWord.Params, ReqGetPageWord.Data> {

    public ReqGetPageWord(Params params) {
        // The codes are appended as plain ints. For example, codeP 12, codeN 3, codeO 1 and codeS
        // 0 give "page/word?codeP=12&codeN=3&codeO=1&codeS=0". The same values also reach the base
        // class as params.
        super("v1.1", "page/word?codeP=" + params.codeP + "&codeN=" + params.codeN + "&codeO=" + params.codeO
                + "&codeS=" + params.codeS, BodyType.PARAM, params, null, null);
    }

    @Override
    public TypeReference<Data> getType() {
        // The anonymous subclass keeps the generic Data type at run time, which fastjson needs in
        // order to parse the reply into it.
        return new TypeReference<Data>() {
        };
    }

    public static class Params extends BaseParams implements Serializable {
        public int codeP;
        public int codeN;
        public int codeO;
        public int codeS;

        public Params(int codeP, int codeN, int codeO, int codeS) {
            this.codeP = codeP;
            this.codeN = codeN;
            this.codeO = codeO;
            this.codeS = codeS;
        }
    }

    public static class Data extends BaseData implements Serializable {
        public PageWordData data;
    }

    /** courseType: "1" copybook (day write), "2" pre-primary, "3" system course, "4" white paper, "5" beginner guide. */
    public static class PageWordData implements Serializable {
        public String courseType;
        public WritingCourseInfoRes writingCourseInfoRes;
        public List<FormPageCourseWordRes> formPageCourseWordResList;

        /**
         * The constant is written first so that a null courseType gives false instead of throwing.
         */
        public boolean isDayWrite() {
            return "1".equals(courseType);
        }

        public boolean isPrePrimary() {
            return "2".equals(courseType);
        }

        public boolean isSystemPractice() {
            return "3".equals(courseType);
        }

        public boolean isWhiteWrite() {
            return "4".equals(courseType);
        }

        public boolean isNewGuide() {
            return "5".equals(courseType);
        }
    }

    public static class WritingCourseInfoRes implements Serializable {
        public int id;
        public String name;
    }

    public static class FormPageCourseWordRes implements Serializable {
        public PageTableRes pageTableRes;
        public WritingCourseWordInfoRes writingCourseWordInfoRes;
        public ModelEssayQueryRes modelEssayQueryRes;
        public WordRes wordRes;
    }

    /** A box of the page, in 300-dpi page units. */
    public static class PageTableRes implements Serializable {
        /**
         * Integer rather than int, so a box that arrives without a table id is null rather than 0.
         */
        public Integer tableId;
        public int x0;
        public int y0;
        public int x1;
        public int y1;
    }

    public static class WritingCourseWordInfoRes implements Serializable {
        public String label;
        public String grouping;
    }

    public static class ModelEssayQueryRes implements Serializable {
        public String guideVideoId;
        public String type;
        public String image;
    }

    public static class WordRes implements Serializable {
        public Integer id;
        public String word;
        public String phoneticize;
        public Integer stroke;
        public String spell;
        public String type;
        public String spellCode;
        public String structure;
    }
}
