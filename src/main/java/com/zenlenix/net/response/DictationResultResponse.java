/*
 * Summary of one attempt; isReQuiz returns a boxed Boolean that is never null, and it is false
 * when isDoMistakes is null.
 */
package com.zenlenix.net.response;

public class DictationResultResponse {

	public int		id;
	public int		quizExerciseId;
	public String quizExerciseName;
	public String quizTermName;
	public int		score;
	public Long	  dateCreated;
	public String isDoMistakes;

	public Boolean isReQuiz() {
		return "1".equals(isDoMistakes);
	}
}
