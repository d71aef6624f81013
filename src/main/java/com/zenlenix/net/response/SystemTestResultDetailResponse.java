/*
 * Holds a test result with the same outer shape as the dictation result detail, but every type
 * here is Serializable. Each Word carries its score as a string plus scoreResJson. It also holds a
 * WordRes record with non-null defaults instead of a Calligraphy reference. Flags are strings that
 * the helper methods decode.
 */
package com.zenlenix.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 获取指定的考试结果
 */
public class SystemTestResultDetailResponse implements Serializable {

	public int			 id;
	public int			 quizExerciseId;
	public int			 credit;
	public int			 score;
	public int			 wordRightNum;
	public int			 wordErrorNum;
	public int			 quizErrorNum;
	public String		 dateCreated;
	public int			 quizRightNum;
	public String		 isDoMistakes;
	public List<Result> quizResultList;

	/**
	 * Nested types must be Serializable because serializing the outer object walks quizResultList,
	 * each Word and its wordRes; any element that is not serializable makes Java serialization
	 * throw NotSerializableException.
	 */
	public static class Result implements Serializable {

		public int	id;
		public String type;
		public String name;
		public String audio;
		public List<Word> quizWordList;

		public boolean isDictation() {
			return "0".equals(type);
		}

		public boolean isWriteWord() {
			return "1".equals(type);
		}
	}

	/**
	 * The field initializers give a newly created instance -1 for both ints and empty strings
	 * elsewhere, so reading a fresh WordRes never yields null; values assigned later may still be
	 * null.
	 */
	public static class WordRes implements Serializable {

		public int		  id				  = -1;
		public String word				  = "";
		public String type				  = "";
		public String spell				  = "";
		public String image				  = "";
		public String phoneticize		  = "";
		public int		  stroke			  = -1;
		public String spellName			  = "";
		public String spellCode			  = "";
		public String structure			  = "";
		public String teachVideoId		  = "";
		public String structureCode		  = "";
		public String keyStrokes		  = "";
		public String pieNaBalance		  = "";
	}

	public static class Word implements Serializable {

		public int	id;
		public int	quizId;
		public int	wordId;
		public String type;
		public String wordHandwritingImage;
		public int	 quizExerciseResultId;
		public int	 quizExerciseId;
		public String scoreResJson;
		public String score;
		public WordRes wordRes;
		public String  isRight;
		public String  wordHandwriting;

		/**
		 * Both this and needWrite treat only the string "1" as true, so null or any other value
		 * reads as false.
		 */
		public boolean isWordRight() {
			return "1".equals(isRight);
		}

		public boolean needWrite() {
			return "1".equals(type);
		}
	}

	public boolean isReQuiz() {
		return "1".equals(isDoMistakes);
	}
}
