package net.jalvovia

/**
 * Convenience header specifically for `Content-Type`.
 *
 * Example:
 * ContentTypeHeader("application/json")
 */
class ContentTypeHeader(value: String) : Header("Content-Type", value)
