/*
 * Quiz data nested three levels deep: the quiz holds DetailVoList entries, and each entry holds an
 * audio string and a list of InfoVoList words carrying pinyin and a fill-in flag.
 */
package com.zenlenix.net.response;

import java.util.List;

public class CalligraphyQuizeInfoResponse {

    public int id;
    public String scoreRule;
    public List<DetailVoList> calligraphyQuizeItemDetailVoList;
    public int quizeId;
    public String type;

    public static class DetailVoList {
        public String audio;
        public List<InfoVoList> calligraphyQuizeItemDetailInfoVoList;
    }

    public static class InfoVoList {
        public boolean needFill; // 是否需要填空才能书写
        public String phoneticize; // 汉字拼音
        public String word;
        public int wordId;
    }
}
