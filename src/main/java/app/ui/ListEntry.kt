package app.ui

abstract class ListEntry {
    abstract val key: Any?
    abstract fun setTimestamp(timestamp: Long)

    companion object {
        // Keeps only the last entry, stamped with the given timestamp.
        @JvmStatic
        fun keepLatest(
            list: ArrayList<ListEntry>,
            nextTimestamp: Long,
        ): ArrayList<ListEntry> {
            // An empty list is returned as is, not copied.
            if (list.isEmpty()) return list

            // The kept entry is changed in place, so other holders see the new timestamp.
            val latest = list.last().apply {
                setTimestamp(nextTimestamp)
            }

            return arrayListOf(latest)
        }

        // Appends the entry unless the last entry has the same key.
        @JvmStatic
        fun addUnique(
            list: ArrayList<ListEntry>,
            toAdd: ListEntry,
        ) {
            // Only the last entry is compared, using equals; two null keys count as equal.
            if (list.isEmpty() || list.last().key != toAdd.key) {
                list.add(toAdd)
            }
        }
    }
}
