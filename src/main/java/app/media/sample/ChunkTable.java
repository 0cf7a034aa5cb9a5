/*
 * Per-sample table of offsets, sizes, times and flags for one track, with searches for the nearest
 * flagged sample at or before, or at or after, a time. The arrays are kept by reference and must
 * share one length, and the searches assume timesUs ascends.
 */
package app.media.sample;

import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class ChunkTable {
    public final long[] offsets;
    public final int[] sizes;
    public final int maximumSize;
    public final long[] timesUs;
    public final int[] flags;
    public final long durationUs;
    public final int length;
    public final Track track;

    public ChunkTable(Track track, long[] offsets, int[] sizes, int maximumSize, long[] timesUs, int[] flags, long durationUs) {
        Assertions.checkArgument(sizes.length == timesUs.length);
        Assertions.checkArgument(offsets.length == timesUs.length);
        Assertions.checkArgument(flags.length == timesUs.length);
        this.track = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timesUs = timesUs;
        this.flags = flags;
        this.durationUs = durationUs;
        this.length = offsets.length;
        // Changes the caller's flags array in place; an empty table is left as is.
        if (flags.length > 0) {
            // mark the final entry
            flags[flags.length - 1] = flags[flags.length - 1] | 536870912;
        }
    }

    public int indexOfEarlierSyncSample(long timeUs) {
        // Starts at the floor index for timeUs (-1 when every time is later) and walks back to an
        // entry with the lowest flag bit set. Example: with times 0,1000,2000,3000 and that bit
        // set at 0 and 2, timeUs 2500 gives 2.
        for (int index = Util.binarySearchFloor(this.timesUs, timeUs, true, false); index >= 0; index = index - 1) {
            if ((flags[index] & 1) != 0) {
                return index;
            }
        }
        return -1;
    }

    public int indexOfLaterSyncSample(long timeUs) {
        // Starts at the first time at or after timeUs (length when none) and walks forward. With
        // the same example, 2500 starts at index 3, which is unflagged, so the result is -1.
        for (int index = Util.binarySearchCeil(this.timesUs, timeUs, true, false); index < this.timesUs.length; index++) {
            if ((flags[index] & 1) != 0) {
                return index;
            }
        }
        return -1;
    }
}
