/*
 * Lazily creates one shared instance holding a single-thread executor, so work submitted through
 * getPool runs one task at a time, in submission order, on a background thread.
 */
package com.selbelix.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UtilThreadP {

    private ExecutorService pool = null;
    private static UtilThreadP mThreadUtil = null;

    private UtilThreadP() {

        // With a single worker, a long-running task delays every task queued after it.
        pool = Executors.newSingleThreadExecutor();
    }

    public static UtilThreadP getInstance() {

        if (mThreadUtil == null) {

            mThreadUtil = new UtilThreadP();

        }
        return mThreadUtil;
    }

    public ExecutorService getPool() {
        return pool;
    }
}
