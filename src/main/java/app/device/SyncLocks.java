/*
 * Shared static monitor objects for read and write locking, plus a mutable folder name.
 */
package app.device;

public final class SyncLocks {
    public static final Object readLock = new Object();
    public static final Object writeLock = new Object();
    public static String folderName = "fvDvr";
}
