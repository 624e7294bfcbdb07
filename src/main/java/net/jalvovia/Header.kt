/*
 * Name and value pair for one HTTP header; subclasses such as ContentTypeHeader fix the name.
 */
package net.jalvovia

open class Header(val name: String, val value: String)
