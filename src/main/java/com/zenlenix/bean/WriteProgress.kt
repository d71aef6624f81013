/*
 * Immutable pair of id and uId; data-class equality and hashing use both values.
 */
package com.zenlenix.bean

data class WriteProgress(val id:Int, val uId:Int)
