/*
 * Builds property delegates over SharedPreferences. Each typed factory returns a ReadWriteProperty
 * that reads its key with a default on every get and writes through edit().apply() on every set,
 * so the delegate caches nothing. objectPreference serialises values to JSON with one shared Gson
 * and turns a null assignment into removal of the key.
 */
package app.media

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private val gson: Gson = Gson()

/**
 * objectPreference is public, inline and reified, so its body is expanded at call sites and cannot
 * touch the private gson directly. This public accessor gives it access.
 */
fun getGson(): Gson = gson

fun SharedPreferences.booleanPreference(key: String, defaultValue: Boolean): ReadWriteProperty<Any, Boolean> =
        object : ReadWriteProperty<Any, Boolean> {
            override fun getValue(thisRef: Any, property: KProperty<*>): Boolean = getBoolean(key, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
                // apply updates the in-memory preferences immediately and writes to disk in the
                // background, so a following get already sees the new value.
                edit().putBoolean(key, value).apply()
            }
        }

fun SharedPreferences.intPreference(key: String, defaultValue: Int): ReadWriteProperty<Any, Int> =
        object : ReadWriteProperty<Any, Int> {
            override fun getValue(thisRef: Any, property: KProperty<*>): Int = getInt(key, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
                edit().putInt(key, value).apply()
            }
        }

fun SharedPreferences.longPreference(key: String, defaultValue: Long): ReadWriteProperty<Any, Long> =
        object : ReadWriteProperty<Any, Long> {
            override fun getValue(thisRef: Any, property: KProperty<*>): Long = getLong(key, defaultValue)

            override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
                edit().putLong(key, value).apply()
            }
        }

fun SharedPreferences.stringPreference(key: String, defaultValue: String): ReadWriteProperty<Any, String> =
        object : ReadWriteProperty<Any, String> {
            // The property type is a non-null String, so a null result from getString becomes an
            // empty string rather than defaultValue.
            override fun getValue(thisRef: Any, property: KProperty<*>): String = getString(key, defaultValue) ?: ""

            override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
                edit().putString(key, value).apply()
            }
        }

// Stores the object as JSON; a null value removes the key
inline fun <reified T : Any> SharedPreferences.objectPreference(key: String, defaultValue: T?): ReadWriteProperty<Any, T?> =
        object : ReadWriteProperty<Any, T?> {
            // A missing key yields defaultValue. Stored text that Gson cannot parse has its stack
            // trace printed and also yields defaultValue, so a corrupt entry does not throw to the
            // caller.
            override fun getValue(thisRef: Any, property: KProperty<*>): T? {
                val entry = getString(key, null)
                return if (entry == null) {
                    defaultValue
                } else {
                    try {
                        getGson().fromJson(entry, T::class.java)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        defaultValue
                    }
                }
            }

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T?) {
                // Removing the key instead of storing it makes the next get return defaultValue,
                // which is null for activePurchaseInfo.
                if (value == null) {
                    edit().remove(key).apply()
                } else {
                    val entry = getGson().toJson(value)
                    edit().putString(key, entry).apply()
                }
            }
        }
