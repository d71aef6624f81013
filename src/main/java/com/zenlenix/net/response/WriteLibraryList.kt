/*
 * One level's calligraphy list with its count, which defaults to 0; the list itself may be null.
 */
package com.zenlenix.net.response

data class WriteLibraryList(val level: Int,
                            val levelName: String,
                            val calligraphyNum: Int = 0,
                            val calligraphyList: List<Calligraphy>?)
