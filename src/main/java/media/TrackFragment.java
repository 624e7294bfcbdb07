package media;

import mediautil.ParsableBytes;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;

import java.io.EOFException;

/**
 * Holds data corresponding to a fragment.
 */
/* package */ final class TrackFragment {

  /**
   * Encryption header for the fragment, stored as given.
   */
  public FragmentHeader encryptionTrack;

  public long atomPosition;

  public long dataPosition;

  public long auxiliaryDataPosition;

  /**
   * The number of samples in the fragment.
   */
  public int sampleCount;

  public int sampleTableSize;

  public long lastTimestamp;

  public long[] sampleDecodeTimes;

  public int[] sampleSizesBuffer;

  public int[] sampleFlagsBuffer;

  public int[] sampleSizes;

  public long[] sampleOffsets;

  public boolean[] sampleKeyframes;

  public boolean[] sampleEncrypted;

  public int dataSize;

  public ParsableBytes dataBuffer;
  /**
   * Indicates whether the fragment has encryption data.
   */
  public boolean hasFragmentData;
  /**
   * Indicates whether the {@link #dataBuffer} still has to be filled with data for the fragment.
   */
  public boolean needsDataLoad;

  public EncryptionInfo encryptionKey;

  /**
   * Resets the fragment.
   * <p>
   * {@link #hasFragmentData} is set to false, the {@link #sampleCount} is reset to 0, and
   * {@link #encryptionKey} is set to null.
   */
  public void reset() {
    // Only counters and flags are cleared. The sample arrays and dataBuffer are kept so later
    // fragments can reuse them.
    sampleCount = 0;
    lastTimestamp = 0;
    hasFragmentData = false;
    needsDataLoad = false;
    encryptionKey = null;
  }

  /**
   * Prepares the {@link #dataBuffer} to hold {@code dataSize} bytes.
   *
   * @param dataSize    The number of bytes the buffer has to hold.
   */
  public void allocateData(int dataSize) {
    // The buffer is replaced only when it is too small, so its capacity may exceed dataSize. That
    // is why dataSize is stored separately and used for every read.
    if (dataBuffer == null || dataBuffer.capacity() < dataSize) {
      dataBuffer = new ParsableBytes(dataSize);
    }
    this.dataSize = dataSize;
    hasFragmentData = true;
    needsDataLoad = true;
  }

  /**
   * Configures the fragment for the inclusion of {@code sampleCount} samples.
   *
   * @param sampleCount    The number of samples in the fragment.
   * @param sampleTableSize The size of the sample table.
   */
  public void ensureSampleCapacity(int sampleCount, int sampleTableSize) {
    this.sampleCount = sampleCount;
    this.sampleTableSize = sampleTableSize;
    // Decode times and sizes are sized by sampleCount and never shrink, so their length can exceed
    // sampleCount.
    if (sampleSizesBuffer == null || sampleSizesBuffer.length < sampleCount) {
      sampleDecodeTimes = new long[sampleCount];
      sampleSizesBuffer = new int[sampleCount];
    }
    // Allocate 25% more than the requested table size.
    if (sampleFlagsBuffer == null || sampleFlagsBuffer.length < sampleTableSize) {
      // Example: a table size of 80 gives arrays of 100 entries, so a later table of up to 100
      // reuses them.
      int arraySize = (sampleTableSize * 125) / 100;
      sampleFlagsBuffer = new int[arraySize];
      sampleSizes = new int[arraySize];
      sampleOffsets = new long[arraySize];
      sampleKeyframes = new boolean[arraySize];
      sampleEncrypted = new boolean[arraySize];
    }
  }

  /**
   * Returns the end of the sample at {@code index}.
   */
  public long getSampleEnd(int index) {
    // The end is exclusive. Offset 1000 with size 200 gives 1200.
    return sampleOffsets[index] + sampleSizes[index];
  }

  /**
   * Fills the {@link #dataBuffer} with {@link #dataSize} bytes read from the given buffer.
   * <p>
   * Afterwards the {@link #dataBuffer}'s position is reset to 0.
   *
   * @param output The buffer to read the data from.
   */
  public void writeBufferTo(ParsableBytes output) {
    // Copies exactly dataSize bytes, not the whole buffer capacity.
    output.readBytes(dataBuffer.data, 0, dataSize);
    dataBuffer.setPosition(0);
    needsDataLoad = false;
  }

  /**
   * Loads data for the fragment into the {@link #dataBuffer}.
   *
   * @param input             The input from which to load the data.
   * @throws EOFException
   * @throws InterruptedException
   * @throws UdpDataSource.UdpDataSourceException
   * @throws RawResourceDataSource.RawResourceDataSourceException
   * @throws HttpDataSource.HttpDataSourceException
   * @throws FileDataSource.FileDataSourceException
   * @throws ContentDataSource.ContentDataSourceException
   * @throws AssetDataSource.AssetDataSourceException
   */
  public void readBufferFrom(extractor.MediaInput input)
      throws AssetDataSource.AssetDataSourceException,
      ContentDataSource.ContentDataSourceException,
      FileDataSource.FileDataSourceException,
      HttpDataSource.HttpDataSourceException,
      RawResourceDataSource.RawResourceDataSourceException,
      UdpDataSource.UdpDataSourceException,
      EOFException,
      InterruptedException {
    // Fills dataSize bytes or throws. needsDataLoad is cleared only after a complete read.
    input.readFully(dataBuffer.data, 0, dataSize);
    dataBuffer.setPosition(0);
    needsDataLoad = false;
  }

  /**
   * Returns whether the sample at the given index is marked as encrypted.
   */
  public boolean isSampleEncrypted(int sampleIndex) {
    // sampleEncrypted is read only when the fragment has encryption data.
    return hasFragmentData && sampleEncrypted[sampleIndex];
  }
}
