package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import z3.F_2

/**
 * Multitouch calls on TouchWindowCallback go only to touchCallback and never reach the wrapped
 * callback.
 */
internal object ProcessInspector {
  /**
   * Unspecified fields default to 0 for pid and importance and false for isSdk.
   */
  fun buildInfo(
    processName: String,
    pid: Int = 0,
    importance: Int = 0,
    isSdk: Boolean = false,
  ): F_2.e_2.d_2.a_2.c_2 {
    return F_2.e_2.d_2.a_2.c_2.a()
      .e(processName)
      .d(pid)
      .c(importance)
      .b(isSdk)
      .a()
  }

  fun forProcess(
    processName: String,
    pid: Int,
    importance: Int,
  ): F_2.e_2.d_2.a_2.c_2 {
    return buildInfo(processName, pid, importance)
  }

  /**
   * Checks what other processes belong to the same UID as the current process. If we can't
   * determine it, return an empty list.
   */
  fun getSameUidProcesses(context: Context): List<F_2.e_2.d_2.a_2.c_2> {
    val currentUid = context.applicationInfo.uid
    // isSdk is true only for processes whose name equals this default process name.
    val currentPackageName = context.applicationInfo.processName

    // A failed cast or a null process list yields an empty result instead of an error.
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    // check running processes
    return activityManager?.runningAppProcesses.orEmpty()
      .filterNotNull()
      .filter {
        return@filter it.uid == currentUid
      }
      .map {
        return@map buildInfo(
          processName = it.processName,
          pid = it.pid,
          importance = it.importance,
          isSdk = it.processName == currentPackageName,
        )
      }
  }

  /**
   * Gets the info about the current process. Tries to match the PID from the known running
   * processes but if it can't find one, creates a new instance using the pid of the process and
   * the name.
   */
  fun getCurrentProcessInfo(context: Context): F_2.e_2.d_2.a_2.c_2 {
    val pid = Process.myPid()
    // If no same-UID process matches, importance falls back to 0 and isSdk to false.
    return getSameUidProcesses(context).firstOrNull { it.c() == pid }
      ?: run {
        buildInfo(currentProcessName(), pid)
      }
  }

  /**
   * Below API 28 there is no name lookup here, so the name is an empty string.
   */
  private fun currentProcessName(): String {
    return when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
        Process.myProcessName()
      }

      Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
        Application.getProcessName().orEmpty()
      }

      else -> ""
    }
  }
}
