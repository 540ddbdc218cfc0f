/*
 * Hands tasks to one shared cached thread pool, which reuses idle threads and starts new ones when
 * none is free.
 */
package com.ixtavio.mobad.pangolin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the main thread.
 */
final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
