/*
 * Plain data holder: ints and strings for one entry plus a wordList of Calligraphy items, with no
 * logic, so references stay null until assigned.
 */
package com.zenlenix.net.response;

import java.util.List;

public class CalligraphyDefaultResponse {

	public int	  calligraphyNum;
	public int	  id;
	public String description;
	public int				   sort;
	public String			   shortName;
	public String			   image;
	public String			   name;
	public List<Calligraphy> wordList;
}
