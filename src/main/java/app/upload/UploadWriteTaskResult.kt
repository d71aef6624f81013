/*
 * Outcome of one upload: the object key and a status message.
 */
package app.upload

data class UploadWriteTaskResult(
    val url: String = "",
    val errMsg: String = "",
)
