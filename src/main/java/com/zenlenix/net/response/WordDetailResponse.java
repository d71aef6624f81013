/*
 * Word detail for a course lesson, holding several int ids, display strings such as image, spell
 * and phoneticize, an int stroke and a list of ModelEssayItem; fields only.
 */
package com.zenlenix.net.response;

import com.zenlenix.bean.ModelEssayItem;

import java.util.List;

/**
 * 教学 课程-词语详情
 */
public class WordDetailResponse {

	public int							id;
	public int							courseId;
	public int							tableId;
	public int							wordId;
	public String					image;
	public String					phoneticize;
	public int							stroke;
	public String					spell;
	public String					spellCode;
	public String					spellName;
	public String					word;
	public List<ModelEssayItem> modelEssayList;

}
