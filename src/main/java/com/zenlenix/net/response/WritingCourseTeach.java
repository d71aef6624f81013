/*
 * Course entry with id, sort, display strings, a type string and a wordList of Calligraphy items;
 * no logic.
 */
package com.zenlenix.net.response;

import java.util.List;

/**
 * 默写课程-课程-老师
 */
public class WritingCourseTeach {

	public int						 id;
	public String					 name;
	public int						 sort;
	public String					 image;
	public String					 shortName;
	public String					 description;
	public String					 type;
	public List<Calligraphy> wordList;

}
