/*
 * Same two int fields as SubmitDictationAnswerResponse, kept as a separate type with no logic.
 */
package com.zenlenix.net.response;

public class SubmitSystemTestResponse {

	public int quizExerciseResultId;
	public int credit;
}
