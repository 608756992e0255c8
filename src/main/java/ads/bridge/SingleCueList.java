/*
 * Presents a fixed cue list as a subtitle source with a single event at time 0. Queries at or
 * after 0 get every cue, and earlier queries get none.
 */
package ads.bridge;

import java.util.Collections;
import java.util.List;

public final class SingleCueList implements s4.CueSource {
    public final List cues;

    public SingleCueList(List cues) {
        this.cues = cues;
    }

    @Override
    public List getCues(long timeUs) {
        return timeUs >= 0 ? cues : Collections.EMPTY_LIST;
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 exists, and requireTrue enforces that.
        d3.Checks.requireTrue(index == 0);
        return 0;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0; from 0 onward there is none, which is marked by
        // -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }
}
