package com.app.common.bean

/** One place of the address picker (province, city or district): its name and code. */
class Region(val name: String, val code: String)
