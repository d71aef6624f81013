/*
 * Six public fields, all strings except the int customerId, with no logic.
 */
package com.zenlenix.net.response;

public class MyDeviceBean {

	public String app;
	public String bleMac;
	public int	  customerId;
	public String deviceInfo;
	public String deviceNo;
	public String status;

}
