/*
 * Produces random identifier strings: fixed-alphabet strings built character by character from
 * SecureRandom, plus standard UUID text. The salt helpers are fixed-length calls into the
 * alphanumeric generator.
 */
package app.util

import java.security.SecureRandom
import java.util.UUID

object IdGenerator {
    @JvmStatic
    fun randomAlphanumeric(len: Int): String {
        val sb = StringBuilder()
        val characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
        val rand = SecureRandom()
        // Each pass appends one uniformly chosen symbol from the 36-character set, so a len of 0
        // or less returns an empty string.
        while (sb.length < len) {
            val index = rand.nextInt(characters.length)
            sb.append(characters[index])
        }
        return String(sb)
    }

    fun randomToken(): String {
        val sb = StringBuilder()
        val characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-_abcdefghijklmnopqrstuvwxyz"
        val rand = SecureRandom()
        while (sb.length < 10) {
            val index = rand.nextInt(characters.length)
            sb.append(characters[index])
        }
        return String(sb)
    }

    fun randomUuid(): String {
        return UUID.randomUUID().toString()
    }

    @JvmStatic
    fun randomSalt(): String {
        return randomAlphanumeric(18)
    }

    fun randomShortSalt(): String {
        return randomAlphanumeric(10)
    }
}
