/*
 * Subtitle with a single event at time zero: from 0 µs on it shows its cue list, and before that
 * it shows nothing. EMPTY carries no cues, so it shows nothing at any time.
 */
package subtitle;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

public final class SingleCueSubtitle implements Subtitle {
    public static final SingleCueSubtitle EMPTY = new SingleCueSubtitle();

    public final List cues;

    public SingleCueSubtitle(Cue cue) {
        cues = Collections.singletonList(cue);
    }

    public SingleCueSubtitle() {
        cues = Collections.emptyList();
    }

    @Override
    public List getCues(long timeUs) {
        return timeUs >= 0 ? cues : Collections.emptyList();
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 exists, and any other index throws IllegalArgumentException.
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // A negative time points at event 0, and from zero on no event follows: -5 gives 0, and 7
        // gives -1.
        return timeUs < 0 ? 0 : -1;
    }
}
