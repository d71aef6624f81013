/*
 * Empty request type that declares no fields or methods at all.
 */
package com.zenlenix.net.request;

public class CalligraphyQuizeRequest {
}
