/*
 * Three int counters with no logic, each 0 until assigned.
 */
package com.zenlenix.net.response;

public class CalligraphyStatisticResponse {

	public int writeWordNum;
	public int graspNum;
	public int writeNum;
}
