/*
 * Login result carrying an id, a mobile string and a token string.
 */
package com.zenlenix.net.response;

public class LoginExamResponse {
    public int id;
    public String mobile;
    public String token;
}
