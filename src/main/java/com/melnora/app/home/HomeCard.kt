/*
 * Data for one home card: key picks the tap action, image names a drawable, and textColor must
 * parse as a color.
 */
package com.melnora.app.home

data class HomeCard(
        val key: String = "",              // 唯一ID
        val image: String = "",             // 图片资源
        val textColor: String = "#FFFFFF",            // 按钮文字颜色
        val title: String = "",             // 首页文字
        val text: String = "",              // 按钮名字
        val subTit: String = "") ///< 副标题
