/*
 * Exposes the free block count and block size of a StatFs snapshot as longs.
 */
package app.util

import android.os.StatFs

object StorageStats {

    fun getAvailableBlocks(statFs: StatFs):Long{
        return statFs.availableBlocksLong
    }

    fun getBlockSize(statFs: StatFs):Long{
        return statFs.blockSizeLong
    }

}
