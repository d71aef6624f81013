/*
 * Update record of public fields with no logic; forced and forcedUpdate are separate strings
 * alongside a type string, none interpreted here.
 */
package com.zenlenix.net.response;

public class VersionUpdateResponse {
	public long   createTime;
	public String description;
	public String downloadUrl;
	public String forced;
	public int	id;
	public long   modifyTime;
	public String status;
	public String title;
	public String type;
	public String version;
	public String forcedUpdate;

}
