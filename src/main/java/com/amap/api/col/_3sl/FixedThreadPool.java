package com.amap.api.col._3sl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A fixed pool of the given number of worker threads (StorageUtils.threadPool). */
public final class FixedThreadPool extends ThreadPoolExecutor {
    public FixedThreadPool(int threads) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
