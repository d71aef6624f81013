/*
 * Data holder for one written work page: its metadata, the raw handwriting for each character card
 * and the score returned for each card. WriteScore pairs a card's ids with a Socket scoring result
 * and a WordItem for the character. HandWriting keeps the stroke data behind getters and setters.
 * Flags such as type, modelEssayType and isNeedDoScore are strings rather than numbers or
 * booleans, so callers compare text values.
 */
package com.zenlenix.net.bean;

import java.util.List;

public class MyWorksDetail {

    /**
     * Boxed Long timestamps, null when the response has no value.
     */
    public Long firstWriteTime;
    public String image;

    // 1:轮廓练习 2:临写练习
    public String modelEssayType;

    // 字卡名, 也就是名称, 比如”交响乐“
    public String name;
    public String type; // 1:数字练习簿 0:白纸格等
    public int id;
    public int pageId;
    public int pageNum;

    public int scoreAlgoVersion;  // 书写打分算法版本，0=无，1=第一版， 2=第二
    public List<HandWriting> handWritings;
    
    public List<WriteScore> writingScores;

    public Long lastWriteTime;
    /**
     * Only the text "1" requests scoring; MyWorksItem.isNeedScore reads its own copy of this flag
     * the same way.
     */
    public String isNeedDoScore; //1：分析打分 0:不进行分析打分

    /**
     * 生字
     */
    public static class WordItem {

        public int id;
        public String spellCode;
        public String word;
        public String spellName; // 拼音

    }

    /**
     * 用户临写打分对象
     */
    public static class WriteScore {

        public int componentsId;
        public int customerPageId;
        public int id;
        public int tableId;
        public int wordId;

        /**
         * Full scoring result for this word, including its punish fields and the feedback text
         * helpers defined in Socket.
         */
        public Socket wordScoreRes;

        public WordItem wordRes;
    }

    /**
     * 书写打分对象
     */
    public static class HandWriting {
        public int componentsId;
        public int customerPageId;
        public int id;
        public int tableId;
        /**
         * Boxed, so it may be null; getTimestamp hands it back without unboxing.
         */
        public Long timestamp;
        public int wordId;

        public String word;
        /**
         * The trajectory is kept as a single string and passed through unchanged by the accessors.
         */
        public String handwriting;

        public int getComponentsId() {
            return componentsId;
        }

        public int getCustomerPageId() {
            return customerPageId;
        }

        public String getHandwriting() {
            return handwriting;
        }

        public int getId() {
            return id;
        }

        public int getTableId() {
            return tableId;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public String getWord() {
            return word;
        }

        public int getWordId() {
            return wordId;
        }

        public void setComponentsId(int componentsId) {
            this.componentsId = componentsId;
        }

        public void setCustomerPageId(int customerPageId) {
            this.customerPageId = customerPageId;
        }

        public void setHandwriting(String handwriting) {
            this.handwriting = handwriting;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTableId(int tableId) {
            this.tableId = tableId;
        }

        public void setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public void setWordId(int wordId) {
            this.wordId = wordId;
        }
    }

}
