/*
 * Reads the running app's own package info to report its first install time and version name.
 */
package app.identity

import android.content.Context

object AppInfo {

    fun getFirstInstallTime(context: Context): Long {
        return context.packageManager
            .getPackageInfo(context.packageName, 0)
            .firstInstallTime
    }

    /**
     * Yields an empty string when versionName is null or the lookup throws any exception.
     */
    fun getVersionName(context: Context): String = try {
        context.packageManager
            .getPackageInfo(context.packageName, 0)
            .versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
