package org.pelvonor.bolt.db;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executor for database work. diskIO runs one task at a time in the order they were queued:
 * callers queue a delete and then an insert as two tasks and rely on that order.
 */
public class AppExecutors {
    private static final Object LOCK = new Object();
    private static volatile AppExecutors sInstance;
    private final Executor diskIO;

    private AppExecutors(Executor diskIO) {
        this.diskIO = diskIO;
    }

    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppExecutors(Executors.newSingleThreadExecutor());
                }
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
