/*
 * Reusable holder for one batch of sample metadata plus a byte buffer of sample data.
 * setSampleCounts sizes the metadata arrays, and reserveSampleCapacity sizes the buffer and marks
 * data present and dirty. readSampleData or writeSampleData then move sampleDataSize bytes and
 * clear the dirty mark. reset clears the counters and marks but keeps the arrays and buffer for
 * reuse.
 */
package app.media.sample;

import com.evnelor.android.exoplayer2.upstream.AssetDataSource;
import com.evnelor.android.exoplayer2.upstream.ContentDataSource;
import com.evnelor.android.exoplayer2.upstream.FileDataSource;
import com.evnelor.android.exoplayer2.upstream.HttpDataSource;
import com.evnelor.android.exoplayer2.upstream.RawResourceDataSource;
import com.evnelor.android.exoplayer2.upstream.UdpDataSource;

import app.extractor.SupportSqlite;

import java.io.EOFException;

import app.util.FormatHolder;

public final class SampleBuffer {
    public SourceItem trackOutput;
    public FormatHolder sampleDataBuffer;
    public boolean[] sampleIsSync;
    public long sampleStartOffset;
    public boolean isDataDirty;
    public long[] sampleTimesUs;
    public boolean hasSampleData;
    public boolean[] sampleIsKeyframe;
    public long sampleDataOffset;
    public MessageEntity encryptionInfo;
    public long[] sampleTimestamps;
    public int[] sampleFlags;
    public int[] sampleOffsets;
    public int[] sampleSizes;
    public long lastOffset;
    public int sampleDataSize;
    public long sampleTimeUs;
    public int trackCount;
    public int sampleCount;

    public SampleBuffer() {
    }

    /**
     * Requires reserveSampleCapacity first, since that supplies both the buffer and the byte
     * count; the input is asked to fill bytes 0 up to sampleDataSize.
     */
    public void readSampleData(SupportSqlite input)
            throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException, FileDataSource.FileDataSourceException, HttpDataSource.HttpDataSourceException, RawResourceDataSource.RawResourceDataSourceException, UdpDataSource.UdpDataSourceException, EOFException, InterruptedException {
        input.readFully(this.sampleDataBuffer.data, 0, this.sampleDataSize);
        this.sampleDataBuffer.setPosition(0);
        this.isDataDirty = false;
    }

    public void writeSampleData(FormatHolder output) {
        output.put(this.sampleDataBuffer.data, 0, this.sampleDataSize);
        this.sampleDataBuffer.setPosition(0);
        this.isDataDirty = false;
    }

    public long getSampleEndTime(int sampleIndex) {
        // Both arrays are sized from trackCount in setSampleCounts, so sampleIndex must stay below
        // that length.
        return this.sampleTimestamps[sampleIndex] + sampleFlags[sampleIndex];
    }

    public void reserveSampleCapacity(int size) {
        // An existing buffer is reused when it is large enough, so bytes past sampleDataSize may
        // still hold older data.
        if (this.sampleDataBuffer == null || this.sampleDataBuffer.capacity() < size) {
            this.sampleDataBuffer = new FormatHolder(size);
        }
        this.sampleDataSize = size;
        this.hasSampleData = true;
        this.isDataDirty = true;
    }

    public void setSampleCounts(int sampleCount, int trackCount) {
        this.sampleCount = sampleCount;
        this.trackCount = trackCount;
        // Only sampleSizes' length is checked, and sampleTimesUs is replaced along with it; arrays
        // that are already big enough keep their old contents.
        if (this.sampleSizes == null || this.sampleSizes.length < sampleCount) {
            this.sampleTimesUs = new long[sampleCount];
            this.sampleSizes = new int[sampleCount];
        }
        if (this.sampleOffsets == null || this.sampleOffsets.length < trackCount) {
            // grow with 25% headroom
            int i = (trackCount * 125) / 100;
            // Integer arithmetic: trackCount 10 gives 12 slots, while trackCount 3 gives 375 / 100
            // = 3, with no spare.
            this.sampleOffsets = new int[i];
            this.sampleFlags = new int[i];
            this.sampleTimestamps = new long[i];
            this.sampleIsKeyframe = new boolean[i];
            this.sampleIsSync = new boolean[i];
        }
    }

    public void reset() {
        this.sampleCount = 0;
        this.lastOffset = 0L;
        this.hasSampleData = false;
        this.isDataDirty = false;
        this.encryptionInfo = null;
    }

    /**
     * False after reset, because reset clears hasSampleData; sampleIndex must be within the
     * sampleIsSync length set by setSampleCounts.
     */
    public boolean isSampleAvailable(int sampleIndex) {
        return this.hasSampleData && this.sampleIsSync[sampleIndex];
    }
}
