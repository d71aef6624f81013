/*
 * Serializable account record whose only logic is isBoy, which reads the gender string.
 */
package com.zenlenix.net.response;

import java.io.Serializable;

public class LoginBasicResponse implements Serializable {

	public int	  id;
	public String customerNo;
	public String name;
	public String gender;
	public String grade;
	public Long	  birthday;
	public String province;
	public String mobile;
	public String	 dateCreated;
	public String	 headimg;
	public String	 token;

	/**
	 * Only "1" gives true; null or any other gender code gives false.
	 */
	public Boolean isBoy() {
		return "1".equals(gender);
	}
}
