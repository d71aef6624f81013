/*
 * Body for submitting a system test: bleMac, type, previous result id, exercise id, a total score,
 * a doMistakes flag and one QuizWord per word.
 */
package com.zenlenix.net.request;

import java.util.List;

public class SubmitSystemTestRequest {


    /**
     * lastQuizExerciseResultId : 0
     * quizExerciseId : 5
     * type : 模拟测试
     * bleMac:00:11:aa:bb
     */

    public String bleMac;
    public String type = "";
    public int lastQuizExerciseResultId;
    public int quizExerciseId;
    /**
     * Defaults keep an unset request at score 0 and doMistakes false.
     */
    public int score = 0;
    public boolean doMistakes = false;
    public List<QuizWord> quizWordList;

    /**
     * One scored word; its score is a float while the request-level score is an int, and raw pen
     * points go in penData as StrDot pairs.
     */
    public static class QuizWord {
        /**
         * candidates :
         * isRight : x
         * ocrWord :
         * quizId : 47
         * quizWordId : 111
         * score : 0
         * scoreResJson : {"model":"Visual","outputs":{"score":0.60}}
         * word : 父
         * wordHandwriting : 安安安安安安安安安安安安安安安安安安
         * wordId : 1196
         */

        public int componentsId;
        public float score;
        public int quizId;
        public int quizWordId;
        public int wordId;
        public String isRight;
        public String scoreResJson;
        public String word;
        public String wordHandwriting;
        public String wordHandwritingImage;
        public StrDot[] penData;
    }

    /**
     * One x and y point kept as strings, in the same form as PenData in the recognition request.
     */
    public static class StrDot {
        public String x ;
        public String y ;
    }
}
