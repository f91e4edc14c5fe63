// Stand-in for the TimelineView library's line type (com.repsly.library.timelineview), which no
// registry serves: where a row sits in a timeline, which decides the line above and below its marker.
package com.repsly.library.timelineview;

public enum LineType {
    /** The first row: a line below the marker only. */
    BEGIN,
    /** A middle row: lines above and below. */
    NORMAL,
    /** The last row: a line above only. */
    END,
    /** The only row: no line. */
    ONLYONE
}
