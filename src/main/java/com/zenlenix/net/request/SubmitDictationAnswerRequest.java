/*
 * Body for submitting a dictation exercise: the exercise id, the previous result id, a bleMac
 * string and one QuizWord per answered word.
 */
package com.zenlenix.net.request;

import java.util.List;

public class SubmitDictationAnswerRequest {


    /**
     * lastQuizExerciseResultId : 0
     * quizExerciseId : 1
     * quizWordList : [{"candidates":"[]","isRight":"x","ocrWord":"ocrWord","quizId":75,"quizWordId":41,"wordHandwriting":"1,3","wordHandwritingImage":"http://www.baseUrl/handwriting/1/2/3.jpg","wordId":"单词id"},{"candidates":"[]","isRight":"x","ocrWord":"ocrWord","quizId":75,"quizWordId":42,"wordHandwriting":"1,3","wordHandwritingImage":"http://www.baseUrl/handwriting/1/2/3.jpg","wordId":"单词id"},{"candidates":"[]","isRight":"x","ocrWord":"ocrWord","quizId":75,"quizWordId":43,"wordHandwriting":"1,3","wordHandwritingImage":"http://www.baseUrl/handwriting/1/2/3.jpg","wordId":"单词id"}]
     */

    public int lastQuizExerciseResultId;
    public int quizExerciseId;
    public String bleMac;
    /**
     * Has no default, so it stays null until the caller assigns a list.
     */
    public List<QuizWord> quizWordList;

    /**
     * One answered word: quiz and word ids, recognition output in ocrWord and candidates, the
     * isRight mark, and handwriting as a string plus an image URL string.
     */
    public static class QuizWord {
        /**
         * candidates : []
         * isRight : x
         * ocrWord : ocrWord
         * quizId : 75
         * quizWordId : 41
         * wordHandwriting : 1,3
         * wordHandwritingImage : http://www.baseUrl/handwriting/1/2/3.jpg
         * wordId : 单词id
         */

        public String candidates;
        /**
         * isRight is a String, not a boolean, so a mark like the sample x is stored as text.
         */
        public String isRight;
        public String ocrWord;
        public int quizId;
        public int quizWordId;
        public String wordHandwriting;
        public String wordHandwritingImage;
        /**
         * wordId is an int here, so only numeric ids fit.
         */
        public int wordId;
    }
}
