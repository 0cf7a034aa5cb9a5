/*
 * Builds a chunk table for fixed-size samples by cutting each input run into pieces of at most
 * 8192 bytes. build first counts the pieces so it can size its arrays. It then walks each run and
 * records every piece's offset, size and start time, while tracking the largest size and the total
 * duration. ChunkTable holds the result as parallel arrays indexed by piece.
 */
package app.media.sample;

import com.google.android.exoplayer2.util.Util;

public abstract class ChunkTables {
    // Splits runs of fixed-size samples into chunks of at most 8192 bytes each.
    public static ChunkTable build(final int sampleSize, final long[] chunkOffsets, final int[] chunkSampleCounts, final long sampleDuration) {
        final int DEFAULT_BUFFER_SIZE = 8192;
        // sampleSize must be between 1 and 8192. A value of zero throws here, and a larger value
        // makes this 0, so ceilDivide divides by zero. For sampleSize 4, this gives 2048 samples
        // per piece.
        final int samplesPerChunk = DEFAULT_BUFFER_SIZE / sampleSize;
        int totalNumberOfChunks = 0;
        for (final int chunkSampleCount : chunkSampleCounts)
            totalNumberOfChunks += Util.ceilDivide(chunkSampleCount, samplesPerChunk);

        int maxChunkSize = 0;
        final long[] offsets = new long[totalNumberOfChunks];
        final int[] sizes = new int[totalNumberOfChunks];
        final long[] times = new long[totalNumberOfChunks];
        final int[] sampleCounts = new int[totalNumberOfChunks];

        int currentSample = 0;
        int currentChunk = 0;
        for (int i = 0; i < chunkSampleCounts.length; i++) {
            int samplesLeft = chunkSampleCounts[i];
            long offset = chunkOffsets[i];
            while (samplesLeft > 0) {
                final int count = Math.min(samplesPerChunk, samplesLeft);
                offsets[currentChunk] = offset;
                sizes[currentChunk] = count * sampleSize;
                maxChunkSize = Math.max(maxChunkSize, sizes[currentChunk]);
                // With sampleSize 4, 5000 samples from offset 1000 give pieces at offsets 1000,
                // 9192 and 17384. Their sizes are 8192, 8192 and 3616, and they start at 0, 2048
                // and 4096 times sampleDuration.
                times[currentChunk] = currentSample * sampleDuration;
                // Each piece is recorded as one sample, however many input samples it spans.
                sampleCounts[currentChunk] = 1;
                // The next piece of the same run starts directly after this piece's bytes.
                offset += sizes[currentChunk];
                currentSample += count;
                samplesLeft -= count;
                currentChunk++;
            }
        }

        // With no input samples, this value and maxChunkSize stay 0 and every array is empty.
        final long totalDuration = currentSample * sampleDuration;
        return new ChunkTable(offsets, sizes, maxChunkSize, times, sampleCounts, totalDuration);
    }

    public static final class ChunkTable {
        public final long[] offsets;
        public final int[] sizes;
        public final int maxSize;
        public final long[] times;
        public final int[] sampleCounts;
        public final long totalDuration;

        public ChunkTable(final long[] offsets,
                          final int[] sizes,
                          final int maxSize,
                          final long[] times,
                          final int[] sampleCounts,
                          final long totalDuration) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.maxSize = maxSize;
            this.times = times;
            this.sampleCounts = sampleCounts;
            this.totalDuration = totalDuration;
        }
    }
}
