/*
 * Pairs one id, name and image with two lists of the nested DefRes type, and each DefRes carries
 * its own list of Calligraphy items.
 */
package com.zenlenix.net.response;

import java.util.List;

public class CalligraphySchoolResponse {

	public int						 id;
	public String					 name;
	public String					 image;
	public int						 calligraphyNum;
	public List<DefRes>  calligraphyDefResList;
	public List<DefRes>  calligraphyArrangeInfoResList;

	/**
	 * Static, so it can be created without an outer instance; both outer lists use this same
	 * element type.
	 */
	public static class DefRes {

		public int				   id;
		public String			   name;
		public String			   image;
		public int						 calligraphyNum;
		public List<Calligraphy> calligraphyList;
	}
}
