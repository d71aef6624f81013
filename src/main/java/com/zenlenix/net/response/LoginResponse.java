package com.zenlenix.net.response;

/** Data of ApiService.login; no screen reads it (mobile login goes through LoginHttpModel). */
public class LoginResponse {
}
