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
     * Counts UTF-8 encoded bytes, not UTF-16 chars: "é" gives 2.
     */
    override fun getContentLength(): Long = body.toByteArray(Charsets.UTF_8).size.toLong()

    override fun getFile(): File? = null

    override fun getStringBody(): String? = body
}
