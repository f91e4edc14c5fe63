package com.welmelix.widevinelibrary;

/**
 * A row of the Time table: the last trusted time (epoch seconds) and the tick count
 * (SystemClock.elapsedRealtime) at which it was saved.
 */
public class TimeRecord {
    public String owner;
    public long tickTime;
    public long tickCount;
}
