package net.jalvovia.multipart

import java.io.File

/**
 * Multipart part containing binary file data.
 *
 * @param body The file whose contents should be uploaded.
 */
class FilePart(name: String, private val body: File) : RequestPart(name) {
    override fun isString(): Boolean = false

    override fun isFile(): Boolean = true

    override fun getFileName(): String? = body.name

    /**
     * File.length() is read on each call and gives 0 for a missing file.
     */
    override fun getContentLength(): Long = body.length()

    override fun getFile(): File? = body

    override fun getStringBody(): String? = null
}
