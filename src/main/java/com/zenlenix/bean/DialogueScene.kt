/*
 * Holds a dialogue scene's fields as mutable nullable properties, each with a default, so a
 * no-argument constructor exists.
 */
package com.zenlenix.bean

data class DialogueScene(
    var level: Int? = 1,
    var start: Int? = 0,
    var name: String? = "",
    var detail: String? = "",
    var targets: ArrayList<String>? = null,
    /**
     * 对话场景的图片
     */
    var image: String? = "",

    var workspaceId: String? = ""
)
