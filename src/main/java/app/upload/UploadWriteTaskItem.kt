/*
 * Describes one upload: the bytes to send, the object key, and a success flag.
 */
package app.upload

data class UploadWriteTaskItem(
    var bytes: ByteArray,
    var key: String,
    var isSuccess: Boolean = false,
) {
    // 字节数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadWriteTaskItem

        // The data-class default would compare the ByteArray by reference.
        if (!bytes.contentEquals(other.bytes)) return false
        if (key != other.key) return false
        return isSuccess == other.isSuccess
    }

    /**
     * Combines the same three fields as equals with factor 31, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = bytes.contentHashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + isSuccess.hashCode()
        return result
    }
}
