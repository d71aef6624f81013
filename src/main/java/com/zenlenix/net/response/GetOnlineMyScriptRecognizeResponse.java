/*
 * Two string fields, word and candidates, with no parsing of candidates here.
 */
package com.zenlenix.net.response;

public class GetOnlineMyScriptRecognizeResponse {
	public String word;
	public String candidates;
}
