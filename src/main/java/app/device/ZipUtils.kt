/*
 * Extracts every entry of a ZIP archive into a target folder and refuses entries that would land
 * outside it. unzip resolves each entry name against the folder and checks the result with
 * isInsideFolder using canonical paths. It then either creates the directory or copies the entry's
 * bytes into a new or overwritten file, closing the archive at the end or when a check fails.
 */
package app.device

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

object ZipUtils {
    private const val BUFFER_SIZE = 1024 * 1024

    /**
     * 解压文件
     *
     * @param zipFile 输入ZIP文件
     * @param folderPath 输出路径
     */
    @Throws(IOException::class)
    fun unzip(zipFile: File, folderPath: String) {
        val outFolder = File(folderPath)
        if (!outFolder.exists()) {
            outFolder.mkdirs()
        }
        // Canonical form resolves symlinks and ".." segments, so it can be compared directly with
        // each entry's canonical path.
        val basePath = File(folderPath + File.separator).canonicalPath
        val zf = ZipFile(zipFile)
        val enumFiles = zf.entries()
        while (enumFiles.hasMoreElements()) {
            val zipEntry = enumFiles.nextElement()
            val inputStream = zf.getInputStream(zipEntry)
            val newFilePath = folderPath + File.separator + zipEntry.name

            val outFile =
                File(String(newFilePath.toByteArray(), charset("UTF-8")))
            // An entry named "../x" under folder /data/out resolves to /data/x and fails the
            // check, which aborts the whole extraction with the archive closed; files already
            // written stay in place.
            if (!isInsideFolder(basePath, outFile)) {
                inputStream.close()
                zf.close()
                throw IOException("Zip entry is outside of the target folder: " + zipEntry.name)
            }
            // directory entries only need the folder itself
            if (zipEntry.isDirectory) {
                outFile.mkdirs()
                inputStream.close()
                continue
            }
            // Parent folders are created here because an entry may appear without a separate
            // directory entry before it.
            if (!outFile.exists()) {
                val parentFolder = outFile.parentFile //get the parent folder of the new file path
                if (!parentFolder.exists()) {
                    parentFolder.mkdirs()
                }
                outFile.createNewFile()
            }
            val outputStream = FileOutputStream(outFile)
            val bis = inputStream
            var count: Int
            val buffer = ByteArray(BUFFER_SIZE)
            // Copies in 1 MiB chunks until read reports no more bytes; FileOutputStream truncates
            // any existing file first.
            while (bis.read(buffer).also { count = it } > 0) {
                outputStream.write(buffer, 0, count)
            }
            inputStream.close()
            outputStream.close()
        }
        zf.close()
    }

    private fun isInsideFolder(basePath: String, file: File): Boolean {
        val path = file.canonicalPath
        if (path == basePath) {
            return true
        }
        // A separator is appended so that a sibling such as /data/outer does not count as inside
        // /data/out just because its text starts the same way.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return path.startsWith(prefix)
    }
}
