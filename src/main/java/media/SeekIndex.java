package media;

import mediautil.Checks;
import mediautil.SearchUtil;

/**
 * Per-sample arrays indexed by sample number. The constructor requires all four to have equal
 * length, so sampleCount matches each of them.
 */
final class SeekIndex {

  public final int[] flags;
  public final long[] offsets;
  public final int sampleCount;
  public final FilesNsfwDao format;
  public final long durationUs;
  public final long[] timesUs;
  public final int[] sizes;
  public final int maxSampleSize;

  public SeekIndex(
      FilesNsfwDao format,
      long[] offsets,
      int[] sizes,
      int maxSampleSize,
      long[] timesUs,
      int[] flags,
      long durationUs) {
    Checks.checkArgument(sizes.length == timesUs.length);
    Checks.checkArgument(offsets.length == timesUs.length);
    Checks.checkArgument(flags.length == timesUs.length);
    this.format = format;
    this.offsets = offsets;
    this.sizes = sizes;
    this.maxSampleSize = maxSampleSize;
    this.timesUs = timesUs;
    this.flags = flags;
    this.durationUs = durationUs;
    this.sampleCount = offsets.length;
    // This sets bit 0x20000000 on the caller's flags array in place. An empty index is left
    // untouched.
    if (flags.length > 0) {
      // Flag the final sample.
      flags[flags.length - 1] |= 0x20000000;
    }
  }

  /**
   * Get the sync index previous to the target time index
   * @param targetTimeUs
   * @return the sync index previous to the target time index
   */
  public int getPreviousSyncIndex(long targetTimeUs) {
    // Binary search for the sample index to start from.
    int targetIndex = SearchUtil
        .binarySearchFloor(timesUs, targetTimeUs, true, false);

    // Search in the direction of decreasing time for a sync sample.
    for (int i = targetIndex; i >= 0; i--) {
      // Bit 1 marks a sync sample, here and in getNextSyncIndex.
      if ((flags[i] & 1) != 0) {
        return i;
      }
    }

    // Returned when no sync sample lies at or before the start index.
    return -1;
  }

  /**
   * Mirror of getPreviousSyncIndex. Returns the first sync sample at or after the ceiling index,
   * or -1 if there is none.
   */
  public int getNextSyncIndex(long targetTimeUs) {
    int targetIndex = SearchUtil
        .binarySearchCeil(timesUs, targetTimeUs, true, false);

    // Search in the direction of increasing time for a sync sample.
    for (int i = targetIndex; i < timesUs.length; i++) {
      if ((flags[i] & 1) != 0) {
        return i;
      }
    }

    return -1;
  }
}
