/*
 * Serializable course summary of public fields; studyDay and completeStudyDay are separate ints
 * with nothing derived from them.
 */
package com.zenlenix.net.response;

import java.io.Serializable;

/**
 * 默写课程
 */
public class WritingCourse implements Serializable {

	public String	name;
	public int		studyDay;
	public String description;
	public String image;
	public int		sort;
	public int		wordNum;
	public int		completeStudyDay;
	public int		id;

}
