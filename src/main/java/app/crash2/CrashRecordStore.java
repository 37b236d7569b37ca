/*
 * Keeps a per-type history of crash entries and a cached yes/no verdict on whether that type may
 * proceed. Each type's entries are one serialized List in a file named after the type number
 * inside the private "crashrecord" directory. The verdict is kept in the "crashrecord"
 * SharedPreferences under type + "_" + appKey. checkFrequentCrash answers from the stored verdict
 * at once and queues a task that reads the file, prunes it through writeRecords and stores a new
 * verdict, so each call sees the previous evaluation's result.
 */
package app.crash2;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.col._3sl.d1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class CrashRecordStore {
    public static final long loadTime = System.currentTimeMillis();
    public SharedPreferences prefs;
    public String appKey;
    public HashMap cache;
    public Context context;
    public static CrashRecordStore instance = null;

    public CrashRecordStore(Context context) {
        this.context = context;
        cache = new HashMap();
        AppConfig appInfo = AppConfig.getInstance();
        this.appKey = appInfo.appKey;
        // appKey is read once here, so preference keys and entry matching keep the value AppConfig
        // held at construction.
        this.prefs = context.getSharedPreferences("crashrecord", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates the shared store; the Context from the first call is kept and later arguments
     * are ignored.
     */
    public synchronized static CrashRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new CrashRecordStore(context);
        }
        return instance;
    }

    /**
     * Returns true while no verdict is stored for this type, afterwards whatever the last
     * background run stored.
     */
    public final synchronized boolean checkFrequentCrash(final int type) {
        boolean result = true;
        try {
            result = prefs.getBoolean(type + "_" + appKey, true);
            // Re-evaluates the stored crash history in the background; the outcome is used on the next call.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isFrequent = false;
                    // Takes the same monitor as the synchronized methods so two evaluations, or an
                    // evaluation and a direct write, cannot interleave on one file; readRecords
                    // and writeRecords re-enter it.
                    synchronized (CrashRecordStore.this) {
                        try {
                            List records = readRecords(type);
                            if (records != null) {
                                final long checkpoint = 24 * 3600 * 1000;
                                long now = System.currentTimeMillis();
                                List<CrashEntry> frequentHistory = new ArrayList<CrashEntry>();
                                List<CrashEntry> expired = new ArrayList<CrashEntry>();
                                for (Object recObj : records) {
                                    CrashEntry rec = (CrashEntry) recObj;
                                    // Only entries for the current appKey, compared
                                    // case-insensitively, with a positive count decide the
                                    // verdict, while expiry is judged over every entry in the
                                    // file.
                                    if (rec.appKey != null && rec.appKey.equalsIgnoreCase(appKey) && rec.count > 0) {
                                        frequentHistory.add(rec);
                                    }
                                    if (rec.timestamp + checkpoint < now) {
                                        expired.add(rec);
                                    }
                                }

                                // Relies on CrashEntry's natural ordering; the last element after
                                // sorting is the one tested against the one-day window.
                                Collections.sort(frequentHistory);
                                // Two or more crashes with the latest one inside the last day count as frequent.
                                if (frequentHistory.size() >= 2) {
                                    if (frequentHistory.size() > 0) {
                                        CrashEntry rec = frequentHistory.get(frequentHistory.size() - 1);
                                        // With checkpoint = 24 × 3600 × 1000 = 86,400,000 ms, a
                                        // last timestamp 30 hours old is expired, so the file is
                                        // emptied and the verdict becomes allowed; at 10 hours old
                                        // the verdict becomes not allowed.
                                        if (rec.timestamp + checkpoint < now) {
                                            records.clear();
                                            writeRecords(type, records);
                                            isFrequent = false;
                                        } else {
                                            isFrequent = true;
                                        }
                                    }
                                } else {
                                    records.removeAll(expired);
                                    writeRecords(type, records);
                                    isFrequent = false;
                                }
                            }
                        } catch (Exception e) {
                            d1.k0("isFrequentCrash failed");
                        }
                    }
                    // Stores the negation, so true means not frequent; when the file is absent or
                    // reading fails, isFrequent stays false and true is stored.
                    prefs.edit().putBoolean(type + "_" + appKey, !isFrequent).commit();

                }
            });
            return result;
        } catch (Exception e) {
            d1.k0("canInit error");
        }
        return result;
    }

    public final synchronized <T extends List<?>> void writeRecords(int i, T list) {
        try {
            // Replaces the whole file, so callers must pass every entry they want kept.
            File file = new File(context.getDir("crashrecord", Context.MODE_PRIVATE), String.valueOf(i));
            ObjectOutputStream objectoutputstream;
            objectoutputstream = null;
            try {
                objectoutputstream = new ObjectOutputStream(new FileOutputStream(file));
                objectoutputstream.writeObject(list);
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                d1.C("open record file error");
            } finally {
                if (objectoutputstream != null)
                    objectoutputstream.close();
            }
        } catch (Exception exception) {
            d1.k0("writeCrashRecord error");
        }
    }

    /**
     * Returns null when the file is absent or cannot be opened or deserialized; the cast to T is
     * unchecked, so a mismatched caller type fails only where the list is used.
     */
    public final synchronized <T extends List<?>> T readRecords(int i) {
        File file;
        List<CrashEntry> list;
        file = null;
        list = null;
        try {
            file = new File(context.getDir("crashrecord", Context.MODE_PRIVATE), String.valueOf(i));
            if (!file.exists())
                return null;
        } catch (Exception exception) {
            d1.k0("readCrashRecord error");
            return null;
        }
        ObjectInputStream objectinputstream;
        objectinputstream = null;
        FileInputStream fileinputstream = null;
        T nSInputStream;
        try {
            try {
                fileinputstream = new FileInputStream(file);
                objectinputstream = new ObjectInputStream(fileinputstream);
                list = (List<CrashEntry>) objectinputstream.readObject();
            } catch (IOException ioexception) {
                d1.C("open record file error");
            } catch (ClassNotFoundException classnotfoundexception) {
                d1.C("get object error");
            } finally {
                // Closing the object stream also closes the file stream beneath it; the file
                // stream is closed directly only when the object stream could not be built.
                if (objectinputstream != null)
                    objectinputstream.close();
                else if (fileinputstream != null)
                    fileinputstream.close();
            }
        } catch (Exception exception) {
            d1.k0("readCrashRecord error");
            return null;
        }
        nSInputStream = (T) list;
        return nSInputStream;
    }
}
