package net.jalvovia.multipart

import java.io.File

/**
 * Multipart part containing plain text data.
 *
 * This is commonly used for standard form fields that are not files.
 *
 * @property body The string value of the form field.
 */
class StringPart(name: String, private val body: String) : RequestPart(name) {
    override fun isString(): Boolean = true

    override fun isFile(): Boolean = false

    override fun getFileName(): String? = null

    /**
     * Counts UTF-16 chars, not encoded bytes: "é" gives 1 though UTF-8 sends 2 bytes.
     */
    override fun getContentLength(): Long = body.length.toLong()

    override fun getFile(): File? = null

    override fun getStringBody(): String? = body
}
