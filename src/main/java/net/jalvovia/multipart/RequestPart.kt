package net.jalvovia.multipart

import java.io.File

/**
 * Describes a single part of a multipart HTTP request.
 *
 * Multipart requests are typically used for:
 * - file uploads
 * - form data
 * - mixed content payloads
 *
 * Each part may contain either:
 * - regular text data ([StringPart])
 * - or binary file contents ([FilePart])
 *
 * @property name The logical field name sent in the multipart form
 * (equivalent to the `name` attribute in multipart/form-data).
 */
abstract class RequestPart(val name: String) {
    /**
     * In StringPart and FilePart exactly one of isString or isFile is true, and only its matching
     * getter returns non-null.
     */
    abstract fun isString(): Boolean

    abstract fun getStringBody(): String?

    abstract fun isFile(): Boolean

    /**
     * Null for string parts, which carry no file name.
     */
    abstract fun getFileName(): String?

    abstract fun getFile(): File?

    abstract fun getContentLength(): Long
}
