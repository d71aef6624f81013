/*
 * Returns an immutable one-element list holding the same dot, so callers loop over it like any
 * interpolation result.
 */
package pen.agent;

import java.util.Collections;
import java.util.List;

/**
 * The interpolation step of PenCommAgent.processDot. The agent never switches interpolateEnabled on,
 * so this hands each dot on as it is.
 */
class DotInterpolator {
    List<PenDot> interpolate(PenDot dot) {
        return Collections.singletonList(dot);
    }
}
