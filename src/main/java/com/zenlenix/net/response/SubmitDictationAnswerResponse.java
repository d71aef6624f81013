/*
 * Two int fields, quizExerciseResultId and credit, each 0 until assigned.
 */
package com.zenlenix.net.response;

public class SubmitDictationAnswerResponse {

	public int quizExerciseResultId;
	public int credit;
}
