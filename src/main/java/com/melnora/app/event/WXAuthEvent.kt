/*
 * An event carrying an error code and a code string.
 */
package com.melnora.app.event

class WXAuthEvent(var errCode: Int, var code: String)
