/*
 * Empty response type that declares no fields or methods at all.
 */
package com.zenlenix.net.response;

public class ExamContentResponse {
}
