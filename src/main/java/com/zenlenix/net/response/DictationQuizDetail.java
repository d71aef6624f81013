/*
 * Defines a quiz as QuizItem entries, each holding Word entries that point at a Calligraphy
 * record; type codes stay strings and the helper methods decode them.
 */
package com.zenlenix.net.response;

import java.util.List;

public class DictationQuizDetail {

	public int		   id;
	public String	   name;
	public String	   type;
	public int			   maxScore;
	public List<QuizItem> quizList;

	public static class QuizItem {

		public int	 id;
		public String type;
		public String name;
		public String audio;
		public List<Word> quizWordList;

		/**
		 * "0" makes this true and "1" makes isWriteWord true; null or any other code makes both
		 * false without throwing, because the literal is the receiver.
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
		public Calligraphy wordRes;

		public boolean needWrite() {
			return "1".equals(type);
		}
	}
}
