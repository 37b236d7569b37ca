package app.crash2;

import java.io.Serializable;

/**
 * One crash of a type: when, for which app key, and how many times; sorts by time.
 */
public final class CrashEntry implements Serializable, Comparable<CrashEntry> {
    public String appKey;
    public int count;
    public long timestamp;

    @Override
    public int compareTo(CrashEntry other) {
        return Long.compare(timestamp, other.timestamp);
    }
}
