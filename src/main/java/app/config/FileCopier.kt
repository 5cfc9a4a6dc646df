/*
 * Copies bytes from a file or stream to a path. copyFilePath wraps the source path in a File for
 * copyFile, which opens the file and hands the stream to writeStream. Each step reports success as
 * a Boolean and prints the stack trace of caught exceptions instead of throwing them.
 */
package app.config

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileCopier {
    fun copyFile(
        file: File?,
        toPath: String,
    ): Boolean {
        if (file == null) {
            return false
        }
        // Stays false when the source file cannot be opened.
        var result = false
        try {
            FileInputStream(file).use { inputStream ->
                result = writeStream(inputStream, toPath)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return result
    }

    fun writeStream(
        inputStream: InputStream,
        outFileName: String,
    ): Boolean {
        var stream: FileOutputStream? = null
        try {
            // Any existing file at the target is deleted and created again, so the copy replaces
            // it rather than appending to it.
            val newFile = File(outFileName)
            if (newFile.exists()) {
                newFile.delete()
            }
            newFile.createNewFile()
            stream = FileOutputStream(newFile)
            val buffer = ByteArray(1024)
            // read the input stream to the new file
            var read = inputStream.read(buffer)
            // Copies through a 1024-byte buffer until read returns -1 at the end of the stream.
            // The input stream is left open for its caller to close.
            while (read > 0) {
                stream.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            stream.flush()
            stream.close()

            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun copyFilePath(
        source: String,
        target: String,
    ): Boolean {
        val originalFile = File(source)
        return copyFile(originalFile, target)
    }
}
