/*
 * Holds one dictation attempt's totals and a list of Result entries, each with Word entries that
 * carry a handwriting image, a correctness flag and OCR text. Flags are strings, and the helper
 * methods decode them by comparing against literals.
 */
package com.zenlenix.net.response;

import java.util.List;

public class DictationResultDetailResponse {

	public int			 id;
	public int			 quizExerciseId;
	public int			 score;
	public int			 wordRightNum;
	public int			 wordErrorNum;
	public int			 quizErrorNum;
	public String		 dateCreated;
	public int			 quizRightNum;
	public String		 isDoMistakes;
	public int			 credit;
	public List<Result> quizResultList;

	public static class Result {

		public int	id;
		public String type;
		public String name;
		public String audio;
		public List<Word> quizWordList;

		/**
		 * Uses the same codes as DictationQuizDetail.QuizItem: "0" marks dictation and "1" marks
		 * write-word; null or any other value makes both false.
		 */
		public boolean isDictation() {
			return "0".equals(type);
		}

		public boolean isWriteWord() {
			return "1".equals(type);
		}
	}

	public static class Word {

		public int		 id;
		public int		 quizId;
		public int		 wordId;
		public String	 type;
		public String	 wordHandwritingImage;
		public Calligraphy wordRes;
		public String	 isRight;
		public int		 quizExerciseResult;
		public int		 quizExerciseId;
		public String	 ocrWord;				//用于显示OCR结果

		/**
		 * Only the string "1" counts as correct; null, "0" or anything else reads as wrong.
		 */
		public boolean isWordRight() {
			return "1".equals(isRight);
		}

		public boolean needWrite() {
			return "1".equals(type);
		}
	}

	/**
	 * Null isDoMistakes gives false; DictationResultResponse makes the same check but returns a
	 * boxed Boolean.
	 */
	public boolean isReQuiz() {
		return "1".equals(isDoMistakes);
	}
}
