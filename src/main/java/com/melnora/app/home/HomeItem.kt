package com.melnora.app.home

/**
 * One card of the older home screen (MainActivity): its type (MainActivity.TYPE_*), the name of its
 * background drawable, its colour, title, button text and an optional hint line.
 */
data class HomeItem(
    val type: String,
    val imageName: String,
    val color: String,
    val title: String,
    val content: String,
    val hint: String = ""
)
