/*
 * Holds the scoring result for one written character card and turns its numeric punish and result
 * codes into Chinese feedback text and pass/fail checks for display. The private score and the
 * public totalScore can carry sentinel values for waiting, fetching or unscorable states. Whether
 * versions is set decides which of the two is shown, and together with the sentinels decides
 * whether the data counts as old-version, which changes how isWordRight and getDialogType decide.
 * Nested classes carry the highlight text, shapes, hull points and boxes used to draw the scoring
 * grid.
 */
package com.zenlenix.net.bean;

import com.zenlenix.BaseApplication;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class Socket implements Serializable {

    // 兼容版本的标识, 老的APP没有这个字段, 只会给出打分值. 新的APP可以得到版本号
    public String versions;

    /**
     * Sentinels stored in score or totalScore instead of a real value; they are boxed Floats
     * compared against float fields, so each comparison unboxes and tests numerically, e.g. a
     * score of -3f matches WAIT_SCORE.
     */
    public static Float WAIT_SCORE = -3f; // 等待打分
    public static Float ING_SCORE = -2f; // 正在获取打分
    public static Float NO_SCORE = -1f; // 无法打分

    /**
     * Private so most reads go through getScore, which may return totalScore instead; getStateStr
     * and the waiting, fetching and no-score checks read this field directly.
     */
    private float score;

    /**
     * Shown instead of score when versions is null or empty.
     */
    public float totalScore;
    public int wordStressPunish; // 书写力度校验
    public int wordSizePunish; // 汉字轮廓校验
    public int directionPunish; // 笔画方向校验
    public boolean strokeOrderDiff; // 笔顺检测，断连写错是笔画的判错
    public float strokeOffsetPunish; // 笔画连接处偏差判错
    public int strokeOrderPunish;// 笔顺, 插入笔画, 书写笔画过量等情况
    public int wordSpeedPunish; // 运笔速度校验
    public float strokeLengthPunish;
    /**
     * Signed: positive for extra strokes, negative for missing ones; zero means the count matches,
     * which gates the stroke order and tonality messages.
     */
    public int strokeCountDiff; // 笔画数不一致
    public int tonalityPunish; // 标调数值校验
    public int wordStress; // 书写力度 打分结果
    public int wordSpeed; // 书写速度 打分结果
    public int wordSize; // 汉字轮廓 打分结果
    /**
     * Only consulted by isWordRight for old-version data, where a value above 0 counts as
     * recognised.
     */
    public float regScore; // 汉字识别 打分结果
    public String regWord;
    public int strokeUserCount; // 用户书写笔画数
    public int modelTonality; // 模范字声调
    public List<Boolean> strokeOffsetResult; // 多笔画连接处校验的结果
    public List<Boolean> isReverseDirections; // 各笔画是否写反
    public List<Float> strokeLengthDiff; // 多笔画长短结构校验的结果
    public List<Boolean> strokeLengthDiffResult; // 多笔画长短结构校验的结果 长的为true 短的false
    public int id; // 短文评测id
    public int tableId; // 打分系统的 tableId
    public int componentsId; // 字卡id, 1表示这一页上的第一个字卡, 以此类推. 对于词语句子和短文, 这个值为1
    public int wordId; // 打分系统的 wordId 历史遗留的词语字段

    public String serialNumber;

    public String log;
    public String difficulty; // 分数等级:0新手1中级

    // OCR校验汉字识别, true:全部识别对, false:存在识别错误
    public boolean isRightOCRResult;

    public List<String> audios;
    public List<ScoreAudio> audioList; // 短文语音打分
    public String modelEssayType; // 区分是轮廓还是临写

    public List<String> candidate;
    public String word;
    public String spellCode; // 拼音/音标编码
    public String spellName; // 拼音/音标名称


    public List<ScoreText> textList; // 短文文字区域信息, 可以用来判别中英文等, 用于九宫格打分
    /**
     * isWordRight looks for the exact entry "ocr" here when the data is not old-version.
     */
    public List<String> supportFeatures;

    /**
     * 一组得分文字信息及其标题
     */
    public static class ScoreText implements Serializable {
        public boolean empty;
        public Text content; // 得分的文字信息

        public int index; // 第几组描述, 从0开始

        public Text title; // 这组文字的标题说明. 独立于上面的文字信息本身的. 可能是纯文字, 也可能是有很多空格的, 这样是为了利用空格的排版效果

        /**
         * Display text with a highlight box; the getters below replace missing values with
         * defaults.
         */
        public static class Text implements Serializable {
            public int borderTop; // 高亮显示区域的偏移上边界
            public int borderBottom;
            public int borderLeft;
            public int borderRight;

            public String text; // 具体文字, 有空格的
            public int textSize; // 字符大小
            private String textStyle; // 粗体斜体等描述, 逗号分隔, "太粗" "太斜"

            /**
             * Falls back to black when the colour is null or empty.
             */
            public String getTextActivateColor() {
                if (textActivateColor == null || textActivateColor.isEmpty())
                    return "#000000";
                return textActivateColor;
            }

            public String getTextColor() {
                if (textColor == null || textColor.isEmpty())
                    return "#000000";
                return textColor;
            }

            /**
             * Non-positive sizes, including an unset 0, fall back to 12.
             */
            public int getTextSize() {
                return textSize <= 0 ? 12 : textSize;
            }

            /**
             * Null becomes an empty string, so callers need no null check before splitting on
             * commas.
             */
            public String getTextStyle() {
                if(textStyle == null) return "";
                return textStyle;
            }

            private String textColor; // 字符正常显示的颜色
            private String textActivateColor; // 字符高亮时的颜色. 闪烁

            public void setTextActivateColor(String textActivateColor) {
                this.textActivateColor = textActivateColor;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public void setTextStyle(String textStyle) {
                this.textStyle = textStyle;
            }
        }
    }

    public List<ScoreGraph> graphList; // 九宫格打分


    public static class ScoreAudio implements Serializable {
        public boolean empty;
        public List<String> audioList;
    }

    public List<ComponentColor> strokePosition; // 书写位置打分，用于生成highlight（高亮）

    public String message; // 提示语音的语句
    public boolean noScore; // 是否时不纳入分数体系的提示

    /**
     * UI绘制九宫格所需要的数据
     */
    public static class ScoreGraph implements Serializable {
        public boolean empty;
        public List<Integer> redStrokes;
        public List<ComponentColor> strokePosition;
        public List<Hull> wordHulls;
        public MinMaxAxis wordMinMaxAxis;
        public MinMaxAxis structureMinMaxAxis;
        public ComponentColor componentColor;
        public List<CommonGraphItem> graphs;
    }

    /**
     * One shape to draw; type codes "1", "2" and "3" select circle, line or polygon, and any other
     * value, including null, makes all three checks false.
     */
    public static class CommonGraphItem implements Serializable {
        public String type;
        public String style;
        public List<Hull> dotList;
        public String color;
        public Float radius;
        public String isSolid; //1 部分区域, 0 全覆盖

        public boolean isCircle() {
            return "1".equals(type);
        }

        public boolean isLine() {
            return "2".equals(type);
        }

        public boolean isPolygon() {
            return "3".equals(type);
        }

    }

    /**
     * Four boxed coordinates and a colour string, any of which may be null.
     */
    public static class ComponentColor implements Serializable {
        public Float x0;
        public Float y0;
        public Float x1;
        public Float y1;
        public String color;
    }

    public static class MinMaxAxis implements Serializable {
        public Float minX;
        public Float minY;
        public Float maxX;
        public Float maxY;
    }

    public static class Hull implements Serializable {
        public Float x;
        public Float y;
    }

    public int strokeCountPunish; // 笔画数的错误数量

    /**
     * getOrderStr reads one entry per stroke: 2 and 1 produce messages, other values pass.
     */
    public List<Integer> strokeOrderAngleTypes; // 笔顺的每笔显示方式
    public List<Integer> redStrokes; // 红框笔顺图片
    public List<Hull> wordHulls; // 红框笔顺图片生字框点
    public MinMaxAxis wordMinMaxAxis; // 红框笔顺图片生字框
    public MinMaxAxis structureMinMaxAxis; // 红框笔顺图片结构框
    public ComponentColor componentColor; // 红框笔顺图片结构框笔画颜色

    @Nullable
    public String wordImgUrl;// 字卡轨迹图

    /**
     * Checks run in a fixed order and the first failure wins: wrong character, then stroke-count
     * difference, then the strokeOrderDiff flag; only when all pass is the raw score field
     * returned as text, e.g. 85.0f gives "85.0", without getScore's totalScore choice.
     */
    public String getStateStr() {
        if (!isWordRight()) {
            return "写错字了";
        }
        if (strokeCountDiff != 0) {
            return "笔数错了";
        }
        if (strokeOrderDiff) {
            return "笔顺错了";
        }
        return score + "";
    }

    /**
     * For old-version data a regScore of 0 or less counts as wrong; the OCR flag is used only when
     * supportFeatures contains the exact string "ocr".
     */
    public boolean isWordRight() {
        // 老版本看regScore, 新版本支持ocr时看OCR结果, 否则视为正确
        if (isOldVersion()) {
            return regScore > 0;
        } else if (supportFeatures != null && supportFeatures.contains("ocr")) {
            return isRightOCRResult;
        } else {
            return true;
        }
    }

    /**
     * Judged from strokeOrderPunish, not the strokeOrderDiff flag that getStateStr uses.
     */
    public boolean isOrderRight() {
        return strokeOrderPunish == 0;
    }

    /**
     * A stroke-count mismatch takes precedence and returns the count message. Otherwise each
     * stroke's angle type is scanned, and the first 2 (wrong order) or 1 (not standard) returns a
     * message naming that stroke by its 1-based number and its titleList entry; e.g. types [0, 1,
     * 2] give the stroke-2 message. Empty types, a null or too short titleList, or only other
     * values return an empty string.
     */
    public String getOrderStr(List<String> titleList) {
        if (strokeOrderAngleTypes == null || strokeOrderAngleTypes.isEmpty()) {
            if (!isCountRight()) {
                return "笔画数量写错了，无法准确计算笔画顺序得分，请仔细观察范本的笔画，再重新书写吧";
            } else {
                return "";
            }
        } else {
            if (!isCountRight()) {
                return "笔画数量写错了，无法准确计算笔画顺序得分，请仔细观察范本的笔画，再重新书写吧";
            }
            int strokeSize = strokeOrderAngleTypes.size();

            if (titleList != null && titleList.size() >= strokeSize) {
                for (int i = 0; i < strokeSize; i++) {
                    int orderStr = strokeOrderAngleTypes.get(i);

                    if (orderStr == 2) {
                        return "笔顺书写不规范，第" + (i + 1) + "笔应该写" + titleList.get(i) + "哦，请仔细对比";
                    } else if (orderStr == 1) {
                        return "第" + (i + 1) + "笔" + titleList.get(i) + "书写不够规范，请仔细调整";
                    }
                }
            }

        }
        return "";
    }

    public boolean isStrokeLengthRight() {
        return strokeLengthPunish == 0;
    }

    /**
     * Returns the reversed-stroke text if any entry is true; a null element would throw when
     * unboxed in the if.
     */
    public String getStrokeDirectionStr() {
        if (isReverseDirections != null && !isReverseDirections.isEmpty()) {
            for (Boolean value : isReverseDirections) {
                if (value) {
                    return "笔画写反了，请认真学习老师的示范，再继续练习哦";
                }
            }
        }

        return "";
    }

    public boolean isStrokeDirectionRight() {
        return directionPunish == 0;
    }

    /**
     * Boxed Boolean; values up to 2, including 0, count as a small offset.
     */
    public Boolean isStrokeOffsetLittle() {
        return strokeOffsetPunish <= 2;
    }

    public boolean isStrokeOffsetRight() {
        return strokeOffsetPunish == 0;
    }

    /**
     * Picks the wording by size alone, so a punish of 0 still yields the slight-deviation text;
     * isStrokeOffsetRight tells whether any deviation exists.
     */
    public String getStrokeOffsetStr() {
        if (isStrokeOffsetLittle()) {
            return "间架结构稍有偏差，请仔细观察老师的范本";
        } else {
            return "间架结构偏差较大，请仔细观察老师的范本";
        }
    }

    /**
     * Count mismatch takes precedence; otherwise the text names modelTonality, e.g. 3 gives the
     * third-tone message, and tonalityPunish is not checked here.
     */
    public String getTonalityStr() {
        if (!isCountRight()) {
            return "笔画数量写错了，无法准确计算声调得分，请仔细观察范本的笔画，再重新书写吧";
        }
        return "声调标错了，应该标写第" + modelTonality + "声，请认真学习声调的书写方式哦";
    }

    public boolean isTonalityRight() {
        return tonalityPunish == 0;
    }

    public Boolean isSpeedRight() {
        return wordSpeedPunish == 0;
    }

    /**
     * wordSpeed 2 means too fast and 0 too slow; any other value, such as 1, yields an empty
     * string.
     */
    public String getWordSpeedStr() {
        if (2 == wordSpeed) {
            return "书写速度过快，要一笔一画书写，先提高准确度，不要过于追求速度";
        } else if (0 == wordSpeed) {
            return "书写速度过慢，建议练习时先仔细观察结构，果断流畅的将笔画准确的书写出来";
        }

        return "";
    }

    public Boolean isStressRight() {
        return wordStressPunish == 0;
    }

    /**
     * wordStress 0 means too light and 2 too heavy; other values yield an empty string.
     */
    public String getStressStr() {
        if (wordStress == 0) {
            return "书写力度过轻，练习时要自信果断的书写，笔画要清晰流畅，有力度";
        } else if (2 == wordStress) {
            return "力度过重，练习时手指手腕放松，掌握正确的握笔姿势和书写技巧";
        } else {
            return "";
        }
    }

    public Boolean isCountMore() {
        return strokeCountDiff > 0;
    }

    public Boolean isCountLess() {
        return strokeCountDiff < 0;
    }

    public boolean isCountRight() {
        return strokeCountDiff == 0;
    }

    /**
     * The prefix comes from the sign and the count from the absolute value, e.g. -2 gives the
     * "wrote 2 fewer strokes" text; a diff of 0 gives no prefix and a count of 0.
     */
    public String getStrokeCountStr() {
        String countDiff = "";
        if (strokeCountDiff > 0) {
            countDiff = "多";
        } else if (strokeCountDiff < 0) {
            countDiff = "少";
        }
        return countDiff + "写了" + Math.abs(strokeCountDiff) + "个笔画哦，请仔细对比书写回放，再次练习吧";
    }

    public boolean isWordSizeRight() {
        return wordSizePunish == 0;
    }

    /**
     * Codes 0, 4, 2 and 1 map to too small, too large, too tall and too flat; any other code, such
     * as 3, returns an empty string.
     */
    public String getWordSizeStr() {
        if (0 == wordSize) {
            return "字形偏小，笔画长度要写到位，结构不要太拘谨哦";
        } else if (4 == wordSize) {
            return "字形偏大，注意笔画不要写的太长，结构不要过于松散了哦";
        } else if (2 == wordSize) {
            return "字形偏长了，竖向的笔画稍长、横向的笔画稍短，或者竖向笔画间距过近";
        } else if (1 == wordSize) {
            return "字形写扁了，横向的笔画要缩短，竖向的笔画要再拉长一些，或者横向笔画的间距稍远一些";
        }
        return "";
    }

    /**
     * Only the exact string "1" is intermediate; null, "0" or anything else is treated as novice.
     */
    public String getScoreDifficultyStr() {
        if ("1".equals(difficulty)) {
            return "中级";
        }

        // 默认按新手处理
        return "新手";
    }

    /**
     * Old-version data has no versions string and no WAIT or ING sentinel in either score field;
     * e.g. versions null with score -2 is not old, while a default-built object with both scores 0
     * is.
     */
    public Boolean isOldVersion() {
        boolean isEmpty = versions == null || "".equals(versions);
        return !(this.totalScore == Socket.WAIT_SCORE || this.score == Socket.WAIT_SCORE
                || this.totalScore == Socket.ING_SCORE || this.score == Socket.ING_SCORE) && isEmpty;
    }

    public Boolean isWaitingScore() {
        return this.score == Socket.WAIT_SCORE;
    }

    public Boolean isIngScore() {
        return score == Socket.ING_SCORE;
    }

    public Boolean isNoScore() {
        return score == Socket.NO_SCORE;
    }

    // 获取展示的总分哪儿一个
    public float getFixedScore() {
        // Without a versions string the totalScore is used, otherwise score; e.g. versions "" with
        // totalScore 90 returns 90 whatever score holds.
        if (versions == null || versions.isEmpty()) {
            return totalScore;
        } else {
            return score;
        }
    }

    // 获取展示的总分哪儿一个
    public float getScore() {
        // Same choice as getFixedScore, so setScore only changes what is returned when versions is
        // non-empty.
        if (versions == null || versions.isEmpty()) {
            return totalScore;
        } else {
            return score;
        }
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getSpellCode() {
        return spellCode;
    }

    public void setSpellCode(String spellCode) {
        this.spellCode = spellCode;
    }

    public String getSpellName() {
        return spellName;
    }

    public void setSpellName(String spellName) {
        this.spellName = spellName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComponentsId() {
        return componentsId;
    }

    public void setComponentsId(int componentsId) {
        this.componentsId = componentsId;
    }

    public String getWord() {
        return word;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    // 根据返回内容决定提示弹窗的类型
    public int getDialogType() {
        // Checks run in priority order, so text areas win over a voice message, which wins over
        // the version check; e.g. a result with both textList and message returns 7.
        if (textList != null && !textList.isEmpty()) return 7;  // 图片
        if (message != null && !message.isEmpty()) return 5; // 录音
        if (isOldVersion()) return 3; // 老版本分数
        return 4; // 新版本分数
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    /**
     * Stamps versions with the running app version, so getScore returns the given score rather
     * than totalScore as long as that version string is non-empty.
     */
    public Socket(int componentsId, float score) {
        this.componentsId = componentsId;
        this.score = score;
        this.versions = BaseApplication.Companion.getAppVersion();
    }

    /**
     * Leaves every field at its default: versions null and both scores 0, so isOldVersion is true
     * and getScore returns totalScore.
     */
    public Socket() {

    }

    @Override
    public String toString() {
        // Prints the value chosen by getScore, not the raw score field.
        return "Socket{" +
                "componentsId=" + componentsId +
                ", score=" + getScore() +
                '}';
    }
}
